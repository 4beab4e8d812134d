/*
 * Reports whether any network the ConnectivityManager knows of is currently connected, choosing
 * the API by platform level.
 */
package com.dalravan.vod.ebonylifetv.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkInfo
import android.os.Build

class NetworkUtils {
    companion object {
        @JvmStatic
        fun isNetworkAvailable(context: Context): Boolean {
            val manager = context.getSystemService(
                    Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            // From Lollipop each Network is looked up in turn and the first CONNECTED one returns
            // true; getNetworkInfo can return null for a network no longer known, hence the safe
            // call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val networks: Array<Network>? = manager.allNetworks
                if (networks != null && networks.isNotEmpty()) {
                    for (network in networks) {
                        val info = manager.getNetworkInfo(network)
                        if (info?.state == NetworkInfo.State.CONNECTED) {
                            return true
                        }
                    }
                }
            } else {
                // Older devices use allNetworkInfo instead; a null or empty list falls through to
                // false.
                val infos = manager.allNetworkInfo
                if (infos != null && infos.isNotEmpty()) {
                    for (info in infos) {
                        if (info.state == NetworkInfo.State.CONNECTED) {
                            return true
                        }
                    }
                }
            }

            return false
        }
    }
}
