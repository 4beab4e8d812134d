/*
 * Builds and caches the Retrofit services the app talks through, choosing each base URL from
 * SmvConstants. The manager and oauth services read a debug_mode flag from the "remote" shared
 * preferences. While that flag is set they are rebuilt on every call with a Gander interceptor;
 * otherwise the first built instance is reused. Only the manager service carries
 * HeaderInterceptor, which stamps each request with the current user's access token. The version
 * and notification services are built once, with no interceptors, behind double-checked locking on
 * volatile fields.
 */
package com.midedex.models.api

import android.content.Context
import android.content.SharedPreferences
import com.ashokvarma.gander.Gander
import com.ashokvarma.gander.GanderInterceptor
import com.ashokvarma.gander.imdb.GanderIMDB
import com.midedex.utils.SmvConstants
import com.midedex.utils.SmvUserIdentityManager
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Service factory class
 */
object SmvRetrofitService {

    private var ourInstance = SmvRetrofitService
    /**
     * Reassigned from the given context at the start of createSmvManagerService and
     * createSmvOauthService, then read for debug_mode.
     */
    private var sPreference: SharedPreferences? = null // Shared preferences
    @Volatile
    private var smvManagerService: SmvManagerService? = null // Service on the api base url
    @Volatile
    private var smvOauthService: SmvOauthService? = null // Service to get access token
    @Volatile
    private var smvVersionService: SmvVersionService? = null // Service to get app versions
    @Volatile
    private var smvNotificationService: SmvManagerService? = null // Service on the apps base url

    val instance: SmvRetrofitService
        get() {
            if (ourInstance == null) {
                synchronized(SmvRetrofitService::class.java) {
                    if (ourInstance == null) {
                        ourInstance = SmvRetrofitService
                    }
                }
            }
            return ourInstance
        }

    /**
     * Get manager service, rebuilt on every call in debug mode
     */
    fun createSmvManagerService(context: Context): SmvManagerService? {

        sPreference = context.getSharedPreferences("remote", Context.MODE_PRIVATE)

        // The cached service is reused only when it exists and debug_mode is off. In debug mode a
        // fresh client and service replace it on each call, so toggling the flag or changing the
        // endpoint takes effect on the next call.
        if (smvManagerService == null || sPreference!!.getBoolean("debug_mode", false)) {
            synchronized(SmvRetrofitService::class.java) {

                // HeaderInterceptor is added first, so the token header is already set when Gander
                // records the request.
                val okHttpClient = OkHttpClient.Builder()
                        .addInterceptor(HeaderInterceptor.instance)

                if(sPreference!!.getBoolean("debug_mode", false)){
                    // Gander keeps captured calls in its in-memory store with no expiry period,
                    // and the interceptor records every request and response of this client.
                    Gander.setGanderStorage(GanderIMDB.getInstance())
                    val ganderInterceptor = GanderInterceptor(context)
                    ganderInterceptor.retainDataFor(GanderInterceptor.Period.FOREVER)
                    okHttpClient.addInterceptor(ganderInterceptor)
                }

                // A non-empty SmvConstants.endpoint overrides the fixed apiUrl. It should end in
                // "/" so that "api/" becomes a new path segment, because Retrofit resolves
                // relative paths against the base URL.
                if(SmvConstants.endpoint.isNotEmpty()) {
                    val retrofit = Retrofit.Builder()
                            .baseUrl("${SmvConstants.endpoint}api/")
                            .addConverterFactory(GsonConverterFactory.create())
                            .client(okHttpClient.build())
                            .build()
                    smvManagerService = retrofit.create(SmvManagerService::class.java)
                } else {

                    val retrofit = Retrofit.Builder()
                            .baseUrl(SmvConstants.apiUrl)
                            .addConverterFactory(GsonConverterFactory.create())
                            .client(okHttpClient.build())
                            .build()

                    smvManagerService = retrofit.create(SmvManagerService::class.java)
                }
            }
        }

        return smvManagerService
    }

    /**
     * Get service for oauth - access token
     */
    fun createSmvOauthService(context: Context): SmvOauthService? {

        sPreference = context.getSharedPreferences("remote", Context.MODE_PRIVATE)

        if (smvOauthService == null || sPreference!!.getBoolean("debug_mode", false)) {
            synchronized(SmvRetrofitService::class.java) {

                // The oauth client gets no HeaderInterceptor, so token requests go out without the
                // Smv-Access-Token header; debug handling matches createSmvManagerService.
                val okHttpClient = OkHttpClient.Builder()

                if(sPreference!!.getBoolean("debug_mode", false)){
                    Gander.setGanderStorage(GanderIMDB.getInstance())
                    val ganderInterceptor = GanderInterceptor(context)
                    ganderInterceptor.retainDataFor(GanderInterceptor.Period.FOREVER)
                    okHttpClient.addInterceptor(ganderInterceptor)
                }

                if(SmvConstants.endpoint.isNotEmpty()) {
                    val retrofit = Retrofit.Builder()
                            .baseUrl("${SmvConstants.endpoint}oauth/")
                            .addConverterFactory(GsonConverterFactory.create())
                            .client(okHttpClient.build())
                            .build()
                    smvOauthService = retrofit.create(SmvOauthService::class.java)
                } else {

                    val retrofit = Retrofit.Builder()
                            .baseUrl(SmvConstants.oauthUrl)
                            .addConverterFactory(GsonConverterFactory.create())
                            .client(okHttpClient.build())
                            .build()

                    smvOauthService = retrofit.create(SmvOauthService::class.java)
                }
            }
        }

        return smvOauthService
    }

    /**
     * Get service for smv app version
     */
     fun createSmvVersionService(): SmvVersionService? {
        // Built once and never rebuilt. The outer check skips locking once the service is set, and
        // the inner check stops a thread that waited on the lock from building a second one.
        // @Volatile lets the outer read see the finished object.
        if (smvVersionService == null) {
            synchronized(SmvVersionService::class.java) {
                if (smvVersionService == null) {
                    // Shares the api/ base URL with the manager service, but its only call uses an
                    // absolute URL, which Retrofit uses in place of this base.
                    if(SmvConstants.endpoint.isNotEmpty()) {
                        val retrofit = Retrofit.Builder()
                                .baseUrl("${SmvConstants.endpoint}api/")
                                .addConverterFactory(GsonConverterFactory.create())
                                .build()
                        smvVersionService = retrofit.create(SmvVersionService::class.java)
                    } else {

                        val retrofit = Retrofit.Builder()
                                .baseUrl(SmvConstants.apiUrl)
                                .addConverterFactory(GsonConverterFactory.create())
                                .build()

                        smvVersionService = retrofit.create(SmvVersionService::class.java)
                    }
                }
            }
        }

        return smvVersionService
    }

    /**
     * Get manager service for the apps base url
     */
    fun createSmvNotificationService(): SmvManagerService? {

        // Same once-only pattern, locking on the same SmvVersionService class object as
        // createSmvVersionService, so the two builders wait on each other.
        if (smvNotificationService == null) {
            synchronized(SmvVersionService::class.java) {
                if (smvNotificationService == null) {
                    // Uses the "apps/" suffix or SmvConstants.appsUrl, and adds no interceptors,
                    // so no access token header is sent.
                    if(SmvConstants.endpoint.isNotEmpty()) {
                        val retrofit = Retrofit.Builder()
                                .baseUrl("${SmvConstants.endpoint}apps/")
                                .addConverterFactory(GsonConverterFactory.create())
                                .build()

                        smvNotificationService = retrofit.create(SmvManagerService::class.java)
                    } else {

                        val retrofit = Retrofit.Builder()
                                .baseUrl(SmvConstants.appsUrl)
                                .addConverterFactory(GsonConverterFactory.create())
                                .build()

                        smvNotificationService = retrofit.create(SmvManagerService::class.java)
                    }
                }
            }
        }

        return smvNotificationService
    }

    /**
     * Interceptor class for request header
     */
    private class HeaderInterceptor : Interceptor {

        /**
         * Copies the outgoing request and sets Smv-Access-Token; OkHttp's header() replaces any
         * existing value rather than adding a second one.
         */
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val requestBuilder = request.newBuilder()
            // The token is read for each request, so a refreshed token is used without rebuilding
            // the client. A null identity makes the !! throw inside the call.
            val identity = SmvUserIdentityManager.getInstance().identity

            requestBuilder.header("Smv-Access-Token", identity!!.accessToken)

            return chain.proceed(requestBuilder.build())
        }

        companion object {
            /**
             * One shared interceptor instance serves every manager client built above.
             */
            val instance = HeaderInterceptor()
        }
    }
}
