/*
 * Acts as the strategy while MideDex is not ready. Screen and session events are kept in the
 * pending queue of SmvAnalytics for a later flush, and every other call is dropped, with only
 * logSessionDataUsed writing a debug log line. Media events are not queued, so they are lost.
 */
package com.midedex.analytics

import android.util.Log
import com.midedex.analytics.models.TrackingEvent

/**
 * MideDex n'est pas initialisé donc nous stockons les statistiques
 */
class MideDexNotInitialized: SmvAnalyticsStrategy
{
    private val tag = MideDexNotInitialized::class.simpleName

    override fun logMediaStatistic(event: TrackingEvent?)
    {

    }

    override fun logScreenStatistic(event: TrackingEvent?)
    {
        // Screen events go to the end of the queue; a null event throws because of !!.
        SmvAnalytics.getInstance().pendingEvents.add(event!!)
    }

    override fun logSessionStatistic(event: TrackingEvent?) {
        // Session events go to index 0, so the newest session event is replayed first.
        SmvAnalytics.getInstance().pendingEvents.add(0, event!! )
    }

    override fun logNewSession() {

    }

    override fun logSessionDataUsed(sessionData: String) {
        Log.d(tag, "Send stat to local (MideDexNotInitialized) for logSessionDataUsed")
    }

    override fun logSessionImageData(sessionImageData: String?)
    {

    }

    override fun logSessionVideoData(sessionVideoData: String?)
    {

    }

    override fun logContentTvData(contentTvData: String?) {

    }

    override fun logContentRadioData(contentRadioData: String?) {

    }
    override fun logSessionRadioData(sessionRadioData: String?) {

    }
    override fun logContentVideoData(contentVideoData: String?) {

    }
}
