/*
 * Lazily builds one shared SmvService around a Retrofit implementation of SmvApi, with Gson
 * converting bodies and a SmartCallFactory call adapter backed by the context's cache. Every
 * caller goes through getService and gets the same instance after the first build.
 */
package com.dalravan.vod.ebonylifetv.services

import android.content.Context
import dimitrovskif.smartcache.BasicCaching
import dimitrovskif.smartcache.SmartCallFactory
import java.io.File
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object SmvServiceProvider {
    private var service: SmvService? = null

    fun getService(context: Context): SmvService? {
        // Double-checked: the outer test skips the lock once built, and the inner test stops a
        // thread that waited on the lock from building a second client.
        if (service == null) {
            synchronized(SmvServiceProvider::class.java) {
                BasicCaching(File(context.cacheDir, "myDir"), 1024 * 1024, 50)
                if (service == null) {
                    val callAdapterFactory = SmartCallFactory(BasicCaching.fromCtx(context))
                    service = SmvService(Retrofit.Builder()
                            .baseUrl(SmvService.BASE_URL)
                            .addCallAdapterFactory(callAdapterFactory)
                            .addConverterFactory(GsonConverterFactory.create())
                            .build()
                            .create(SmvApi::class.java))
                }
            }
        }
        return service
    }
}
