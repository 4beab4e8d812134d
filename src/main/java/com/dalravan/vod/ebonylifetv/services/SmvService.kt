/*
 * Declares the HTTP calls, plus a class that forwards every one of them, through Kotlin
 * delegation, to a Retrofit-built implementation. create sets the base address and Gson
 * conversion, and adds a call adapter factory only when given one. The default constructor
 * argument passes none, so SmvService() on its own gives an uncached client. buildCachedApi
 * instead wraps BasicCaching, built from the context, in a SmartCallFactory.
 */
package com.dalravan.vod.ebonylifetv.services

import android.content.Context
import com.dalravan.vod.ebonylifetv.models.OauthEmailResponse
import com.dalravan.vod.ebonylifetv.models.PresetAppResponse
import com.dalravan.vod.ebonylifetv.models.SeasonSerieOrMoviesResponse
import com.dalravan.vod.ebonylifetv.models.SerieListInASectionResponse
import dimitrovskif.smartcache.BasicCaching
import dimitrovskif.smartcache.SmartCallFactory
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/** The catalog and sign-in calls, made by Retrofit against [SmvService.BASE_URL]. */
interface SmvApi {
    @FormUrlEncoded
    @POST("https://tenant.oauth.vodplatform.example/mobile-app-1/identity/oauth/token")
    fun getEmail(@FieldMap params: Map<String, String>): Call<OauthEmailResponse>

    @GET("v2/custom/tenant/nf/home?preset=app")
    fun getPreset(): Call<PresetAppResponse>

    @GET("v2/custom/tenant/nf/list")
    fun getSeriesList(@QueryMap params: Map<String, String>, @Query("access_token") token: String?): Call<SerieListInASectionResponse>

    @GET("v2/custom/tenant/nf/detail")
    fun getSerieSeasonOrMovie(@QueryMap params: Map<String, String>, @Query("access_token") token: String?): Call<SeasonSerieOrMoviesResponse>
}

/** An [SmvApi] that builds new ones: buildApi without a cache, buildCachedApi over the disk cache. */
class SmvService(api: SmvApi = create(null)) : SmvApi by api {

    fun buildApi(context: Context) = SmvService()

    fun buildCachedApi(context: Context) = SmvService(create(SmartCallFactory(BasicCaching.fromCtx(context))))

    companion object {
        const val BASE_URL = "https://api.vodplatform.example/"

        private fun create(factory: CallAdapter.Factory?): SmvApi = Retrofit.Builder().baseUrl(BASE_URL)
                .apply { factory?.let { addCallAdapterFactory(it) } }
                .addConverterFactory(GsonConverterFactory.create()).build().create(SmvApi::class.java)
    }
}
