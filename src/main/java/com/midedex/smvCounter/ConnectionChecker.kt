/*
 * Answers whether the active network is connected.
 */
package com.midedex.smvCounter

import android.content.Context
import android.net.ConnectivityManager

/**
 * The SDK's own network check (the app's NetworkUtils is out of the SDK's reach).
 */
class ConnectionChecker {
    fun isConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the call gives null, and the == true comparison turns that into
        // false.
        return manager.activeNetworkInfo?.isConnected == true
    }
}
