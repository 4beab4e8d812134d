/*
 * Reads stored values from the "mSharedPreference" file by the SmvConstants keys, returning
 * placeholder text such as no_access_token instead of null when a key is missing.
 */
package com.midedex.utils

import android.content.Context

class SmvUtils {

    companion object {
        fun getAccessToken(context: Context): String {
            return context.getSharedPreferences(SmvConstants.preferencesName, Context.MODE_PRIVATE)
                    .getString(SmvConstants.accessTokenKey, "no_access_token")!!
        }

        fun getStoredEndpointKey(context: Context): String {
            return context.getSharedPreferences(SmvConstants.preferencesName, Context.MODE_PRIVATE)
                    .getString(SmvConstants.endpointKey, "no_endpoint_key")!!
        }

        fun getStoredIdentityKey(context: Context): String {
            return context.getSharedPreferences(SmvConstants.preferencesName, Context.MODE_PRIVATE)
                    .getString(SmvConstants.identityLoginKey, "no_identity_key")!!
        }
    }
}
