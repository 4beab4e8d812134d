/*
 * Retrofit declarations whose Calls SmvManager enqueues. The braces in each path are filled from
 * the app key or the endpoint key, and answers arrive as raw Gson JsonObjects that are read field
 * by field.
 */
package com.midedex.models.api

import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Service calls on the api and apps base urls
 */
interface SmvManagerService {

    /** Registers this device; answers data.endpoint_key and data.identity_key (null until an identity is attached). */
    @POST("v2/client/{appKey}/endpoint")
    fun registerEndpoint(@Path("appKey") appKey: String, @Body device: HashMap<String, String?>): Call<JsonObject>

    /** Answers data.valid. */
    @GET("v2/endpoint/{endpointKey}/session")
    fun checkSession(@Path("endpointKey") endpointKey: String, @Query("identity_key") identityKey: String): Call<JsonObject>

    /** Answers data.access: "granted" or "unpaid". */
    @GET("v2/endpoint/{endpointKey}/stream/{streamId}/access")
    fun checkStream(@Path("endpointKey") endpointKey: String, @Path("streamId") streamId: String): Call<JsonObject>

    /**
     * The body map is sent as JSON with a single token entry.
     */
    @POST("v2/endpoint/{endpointKey}/push-token")
    fun registerToken(@Path("endpointKey") endpointKey: String, @Body token: HashMap<String, String>): Call<JsonObject>

    /**
     * Stats are addressed by app key in the path, with the endpoint key passed as a query
     * parameter.
     */
    @POST("v2/client/{appKey}/stats")
    fun sendStats(@Path("appKey") appKey: String, @Query("endpoint_key") endpointKey: String, @Body stats: HashMap<String, String>): Call<JsonObject>
}
