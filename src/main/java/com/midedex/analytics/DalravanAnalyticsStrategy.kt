/*
 * Sends analytics events as flat string maps to the backend's statistics endpoint through
 * Retrofit. Only session, screen, media and new-session events make a request; the other hooks do
 * nothing. Every request goes through sendStats, which takes the app key from SmvConstants.extras
 * and the endpoint from the current user identity. Both must be set before any tracked event, or
 * the `!!` checks throw.
 */
package com.midedex.analytics

import android.util.Log
import com.google.gson.JsonObject
import com.midedex.analytics.models.TrackingEvent
import com.midedex.models.ConfigKey
import com.midedex.models.api.SmvRetrofitService
import com.midedex.utils.SmvConstants
import com.midedex.utils.SmvUserIdentityManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/***
 * Dalravan analytics strategy
 */
class DalravanAnalyticsStrategy : SmvAnalyticsStrategy {

    private val TAG: String = DalravanAnalyticsStrategy::class.java.simpleName


    override fun logSessionDataUsed(sessionData: String) {
    }


    override fun logSessionStatistic(event: TrackingEvent?) {
        // Both the event and its params must be non-null, or this throws a NullPointerException
        // before any request is built.
        sendStats(event!!.params!!)
    }

    override fun logScreenStatistic(event: TrackingEvent?) {
        Log.d("SmvAnalyticsStrategy", "SmvDalravanStrategy logScreenName ${event?.name}")
        // A null event makes toParams() yield null, so `!!` throws here.
        sendStats(event?.toParams()!!)

    }

    override fun logMediaStatistic(event: TrackingEvent?) {
        Log.d("SmvAnalyticsStrategy", "SmvDalravanStrategy logVideo ${event?.toParams()}")
        sendStats(event?.toParams()!!)
    }

    override fun logSessionImageData(data: String?) {

    }


    override fun logSessionVideoData(data: String?) {

    }


    override fun logContentTvData(data: String?) {

    }
    override fun logContentRadioData(data: String?) {

    }
       override fun logSessionRadioData(data: String?) {

    }

    override fun logContentVideoData(data: String?) {
    }



    override fun logNewSession() {
        Log.d("SmvAnalyticsStrategy", "SmvDalravanStrategy event -> logOpenByNotification")
        val stats = HashMap<String, String>()
        stats["type"] = "notification"
        // A new session is reported as a notification open, keyed by "type" and "action".
        stats["action"] = "open"

        sendStats(stats)
    }

    /**
     * Posts the stats to the backend's statistics collector; a failure is only logged.
     */
    fun sendStats(stats: HashMap<String, String>) {
        // The call is enqueued, so it runs off the calling thread. The app key must be present in
        // extras as a String, or the cast throws.
        SmvRetrofitService.createSmvNotificationService()!!.sendStats(SmvConstants.extras!![ConfigKey.SMV_AppKey] as String,
                SmvUserIdentityManager.getInstance().identity!!.endPoint, stats).enqueue(object : Callback<JsonObject> {
            // Responses are ignored whatever their status code, so a server-side rejection goes
            // unnoticed.
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {}

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                Log.d(TAG, "sendStats failed: $t")
            }
        })
    }
}
