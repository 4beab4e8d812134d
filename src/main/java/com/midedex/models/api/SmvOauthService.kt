/*
 * Retrofit contract for the form-encoded POST that exchanges identity fields for an access token.
 */
package com.midedex.models.api

import com.midedex.models.pojos.SmvAccessTokenResponse
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Service calls for oauth
 */
interface SmvOauthService {

    /**
     * With encoded = true the map values are sent as given, so callers must percent-encode them
     * first.
     */
    @FormUrlEncoded
    @POST("token.php")
    fun accessToken(@Header("Authorization") oAuthHeader: String?,
                    @FieldMap(encoded = true) identityKeys: HashMap<String, String>?): Call<SmvAccessTokenResponse>
}
