/*
 * Shared names and base URLs for the Smv code; preferencesName and accessTokenKey match the
 * literals AppUtils uses, so both read the same stored token.
 */
package com.midedex.utils

import com.midedex.models.ConfigKey

object SmvConstants {
    val apiUrl: String = "https://api.vodplatform.example/"
    val appsUrl: String = "https://apps.vodplatform.example/"
    val oauthUrl: String = "https://oauth.vodplatform.example/"
    var endpoint: String = ""
    val preferencesName: String = "mSharedPreference"
    val accessTokenKey: String = "access_token"
    val identityLoginKey: String = "identity_key_login"
    val endpointKey: String = "endpoint_key"
    val identityKey: String = "identity"
    var extras: HashMap<ConfigKey, Any>? = null
}
