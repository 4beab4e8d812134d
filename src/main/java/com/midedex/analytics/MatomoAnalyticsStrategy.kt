package com.midedex.analytics

import android.content.Context
import android.util.Log
import com.midedex.ConfigStore
import com.midedex.analytics.models.TrackingEvent
import com.midedex.models.ConfigKey
import com.midedex.utils.SmvUserIdentityManager
import i.a.a.b_2
import i.a.a.e_2
import i.a.a.f_2
import j.a.a_2
import org.matomo.sdk.extra.d_2

class MatomoAnalyticsStrategy : SmvAnalyticsStrategy {

    private val TAG = MatomoAnalyticsStrategy::class.simpleName

    private var tracker: e_2? = null
    private var context: Context? = null

    fun init(context: Context?) {
        this.context = context
        // The tracker is built only once, so later calls only replace the stored context and keep
        // the first URL and site ID.
        if (tracker == null) {
            a_2.a(a_2.b_2())
            val apiUrl = getKey(ConfigKey.SMV_MatomoApiUrl)
            val reverseProxyUrl = getKey(ConfigKey.SMV_ReverseProxyUrl)
            val siteId = getKey(ConfigKey.SMV_MatomoSiteID)
            val url = if(reverseProxyUrl == "")  "https://$apiUrl/matomo.php" else "${reverseProxyUrl}analytics/matomo.php"
            // Throws NumberFormatException if the configured site ID is not an integer.
            tracker =  f_2.a(url, siteId.toInt())
                .a(b_2.a(context))

            tracker?.a(TrackCallback)
            tracker?.a(0)
        }
    }


    override fun logSessionStatistic(event: TrackingEvent ?) {}

    /***
     * Tracks the screen view for the current user
     */
    override fun logScreenStatistic(event: TrackingEvent?) {
        // Throws if no identity is set yet. This runs before the screen view is sent.
        tracker?.a(SmvUserIdentityManager.get().identity!!.endPoint)
        Log.d("SmvAnalyticsStrategy", "SmvMatomoAnalyticsStrategy logScreenName ${event?.name}")
        d_2.a().a(event?.name).a(event?.name).a(tracker)
    }

    override fun logMediaStatistic(event: TrackingEvent?) {
        d_2.a().a(event?.content?.category, "${event?.content?.category} : play").a("(${event?.content?.id}) ${event?.content?.url}")
            .a(1f).a(tracker)
    }

   /**
    * Each data method sends under its own index (1 to 7), so a change here must not reuse another
    * method's index.
    */
   override fun logContentVideoData(data: String?) {
       d_2.a().a("DataEvent").a(6, data).a(tracker) }

    override fun logContentRadioData(data: String?) {
       d_2.a().a("DataEvent").a(7, data).a(tracker)
   }

       override fun logSessionRadioData(data: String?) {
       d_2.a().a("DataEvent").a(4, data).a(tracker)
   }

     override fun logContentTvData(data: String?) {
         d_2.a().a("DataEvent").a(5, data).a(tracker)
     }

     override fun logSessionVideoData(data: String?) {
         d_2.a().a("DataEvent").a(2, data).a(tracker)
     }



     override fun logSessionImageData(data: String?) {
         d_2.a().a("DataEvent").a(3, data).a(tracker)
     }


    /***
     * Logs every request handed to the tracker
     */
    object TrackCallback : e_2.a_2 {
        override fun a(request: i.a.a.d_2): i.a.a.d_2 {
            a_2.a("Tracker.Callback.onTrack(%s)", request)
            return request
        }
    }

    fun getKey(key: ConfigKey): String {
        // Throws if the key is absent or its value is not a String.
        return ConfigStore.getInstance()[key] as String
    }

    override fun logSessionDataUsed(sessionData: String) {
        d_2.a().a("DataEvent").a(1, sessionData).a(tracker)

    }

    override fun logNewSession() {
        Log.d("SmvAnalyticsStrategy", "SmvMatomoAnalyticsStrategy event -> logOpenByNotification")


        // the event is built but not sent to the tracker
        d_2.a().a("notification", "notification : open")

        d_2.a()

    }
}
