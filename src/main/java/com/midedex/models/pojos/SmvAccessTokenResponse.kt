/*
 * Carries the OAuth access_token, or null when the answer has none.
 */
package com.midedex.models.pojos

import com.google.gson.annotations.SerializedName

class SmvAccessTokenResponse(@SerializedName("access_token") val accessToken: String?)
