/*
 * Forwards analytics events to a Matomo tracker that init builds once from configured URLs and a
 * site id. Until init runs, tracker is null and the tracking methods pass that null on to
 * TrackHelper. Screen, media and new-session events become Matomo screen views or events. Each
 * data hook sends a "DataEvent" screen view carrying its string in its own custom dimension index,
 * for example dimension 1 for session data and 6 for video content. The dispatch interval is zero,
 * so queued hits are sent as soon as they are tracked.
 */
package com.midedex.analytics

import android.content.Context
import android.util.Log
import com.midedex.utils.SmvConstants
import com.midedex.analytics.models.TrackingEvent
import com.midedex.models.ConfigKey
import com.midedex.utils.SmvUserIdentityManager
import org.matomo.sdk.Matomo
import org.matomo.sdk.Tracker
import org.matomo.sdk.TrackerBuilder
import timber.log.Timber
import org.matomo.sdk.extra.TrackHelper

class MatomoAnalyticsStrategy : SmvAnalyticsStrategy {

    private val TAG = MatomoAnalyticsStrategy::class.simpleName

    private var tracker: Tracker? = null
    private var context: Context? = null

    /**
     * Only the first call builds the tracker and plants a Timber debug tree. Later calls only
     * replace the stored context.
     */
    fun init(context: Context?) {
        this.context = context
        if (tracker == null) {
            Timber.plant(Timber.DebugTree())
            val apiUrl = getKey(ConfigKey.SMV_MatomoApiUrl)
            val reverseProxyUrl = getKey(ConfigKey.SMV_ReverseProxyUrl)
            val siteId = getKey(ConfigKey.SMV_MatomoSiteID)
            val url = if(reverseProxyUrl == "")  "https://$apiUrl/matomo.php" else "${reverseProxyUrl}analytics/matomo.php"
            // The site id must parse as an Int, or toInt() throws a NumberFormatException and no
            // tracker is built.
            tracker =  TrackerBuilder.createDefault(url, siteId.toInt())
                .build(Matomo.getInstance(context))

            tracker?.addTrackingCallback(TrackCallback)
            // Zero tells the Matomo SDK to dispatch each hit immediately rather than batching.
            tracker?.setDispatchInterval(0)
        }
    }


    override fun logSessionStatistic(event: TrackingEvent ?) {}

    /***
     * Tracks the screen view for the current user
     */
    override fun logScreenStatistic(event: TrackingEvent?) {
        // The user id is refreshed on every screen view, so a changed identity endpoint is picked
        // up. The identity must already exist.
        tracker?.setUserId(SmvUserIdentityManager.getInstance().identity!!.endPoint)
        Log.d("SmvAnalyticsStrategy", "SmvMatomoAnalyticsStrategy logScreenName ${event?.name}")
        TrackHelper.track().screen(event?.name).title(event?.name).with(tracker)
    }

    override fun logMediaStatistic(event: TrackingEvent?) {
        // The content category is the event category and appears in the action. The name combines
        // id and url, e.g. "(42) path", with a fixed value of 1.
        TrackHelper.track().event(event?.content?.category, "${event?.content?.category} : play").name("(${event?.content?.id}) ${event?.content?.url}")
            .value(1f).with(tracker)
    }

   override fun logContentVideoData(data: String?) {
       TrackHelper.track().screen("DataEvent").dimension(6, data).with(tracker) }

    override fun logContentRadioData(data: String?) {
       TrackHelper.track().screen("DataEvent").dimension(7, data).with(tracker)
   }

       override fun logSessionRadioData(data: String?) {
       TrackHelper.track().screen("DataEvent").dimension(4, data).with(tracker)
   }

     override fun logContentTvData(data: String?) {
         TrackHelper.track().screen("DataEvent").dimension(5, data).with(tracker)
     }

     override fun logSessionVideoData(data: String?) {
         TrackHelper.track().screen("DataEvent").dimension(2, data).with(tracker)
     }



     override fun logSessionImageData(data: String?) {
         TrackHelper.track().screen("DataEvent").dimension(3, data).with(tracker)
     }


    /***
     * Logs every request handed to the tracker
     */
    object TrackCallback : Tracker.Callback {
        /**
         * The request is returned unchanged, so the callback only logs and never alters or drops a
         * hit.
         */
        override fun onTrack(request: org.matomo.sdk.TrackMe): org.matomo.sdk.TrackMe {
            Timber.d("Tracker.Callback.onTrack(%s)", request)
            return request
        }
    }

    fun getKey(key: ConfigKey): String {
        // Throws if the key is absent from extras or its value is not a String.
        return SmvConstants.extras!![key] as String
    }

    override fun logSessionDataUsed(sessionData: String) {
        TrackHelper.track().screen("DataEvent").dimension(1, sessionData).with(tracker)

    }

    override fun logNewSession() {
        Log.d("SmvAnalyticsStrategy", "SmvMatomoAnalyticsStrategy event -> logOpenByNotification")


        // The notification open is sent as an event with category and action only, with no name or
        // value.
        TrackHelper.track().event("notification", "notification : open").with(tracker)


    }
}
