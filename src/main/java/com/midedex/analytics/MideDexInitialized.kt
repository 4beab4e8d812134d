/*
 * Forwards analytics calls to every registered platform strategy once MideDex is ready.
 * flushStatistics stores the given pending events and platform list. It then replays each queued
 * event through the log method that matches its target, and clears the shared pending queue in
 * SmvAnalytics. Every other log method loops over the stored platform list, so until
 * flushStatistics has run with a non-null list those calls do nothing.
 */
package com.midedex.analytics

import com.midedex.analytics.models.ContentType
import com.midedex.analytics.models.TrackingEvent

/**
 * La MideDex est initialisé donc nous pouvons envoyer les statistiques vers les plateformes
 */
class MideDexInitialized: SmvAnalyticsStrategy
{
    private var plateforms: ArrayList<SmvAnalyticsStrategy>? = null
    private var events: List<TrackingEvent>? = null


    // This is the only place plateforms is set, so it must run before any other method here can
    // reach a platform.
    fun flushStatistics(
        events: ArrayList<TrackingEvent>?,plateforms: ArrayList<SmvAnalyticsStrategy>?
    )
    {
        this.events = events
        this.plateforms = plateforms

        // Events replay in list order. MideDexNotInitialized puts session events at the front, so
        // they go out before the queued screen events.
        this.events?.forEach {
                event -> when(event.target){
            ContentType.SCREEN -> logScreenStatistic(event)
            // VOD and LIVE share the media path, and any other target is dropped without being
            // sent.
            ContentType.VOD -> logMediaStatistic(event)
            ContentType.LIVE -> logMediaStatistic(event)
            ContentType.SESSION -> logSessionStatistic(event)
            else -> {}
        }
        }

        // Swaps in a fresh empty queue after the replay; the events field still holds the old
        // list.
        SmvAnalytics.getInstance().pendingEvents = arrayListOf()
    }

    override fun logScreenStatistic(event: TrackingEvent?)
    {
        plateforms?.forEach {
            it.logScreenStatistic(event)
        }
    }

    override fun logMediaStatistic(event: TrackingEvent?)
    {

        plateforms?.forEach {
            it.logMediaStatistic(event)
        }
    }

    override fun logSessionStatistic(event: TrackingEvent?) {
        plateforms?.forEach {
            it.logSessionStatistic(event)
        }
    }

    override fun logNewSession() {
        plateforms?.forEach {
            it.logNewSession()
        }
    }

    override fun logSessionDataUsed(sessionData: String) {
        plateforms?.forEach {
            it.logSessionDataUsed(sessionData)
        }
    }

    override fun logSessionImageData(sessionImageData: String?) {
        plateforms?.forEach {
            it.logSessionImageData(sessionImageData)
        }
    }

    override fun logSessionVideoData(sessionVideoData: String?) {
        plateforms?.forEach {
            it.logSessionVideoData(sessionVideoData)
        }
    }

    override fun logContentTvData(contentTvData: String?) {
        plateforms?.forEach {
            it.logContentTvData(contentTvData)
        }
    }
    override fun logContentVideoData(contentVideoData: String?) {
        plateforms?.forEach {
            it.logContentVideoData(contentVideoData)
        }
    }
    override fun logContentRadioData(contentRadioData: String?) {
        plateforms?.forEach {
            it.logContentRadioData(contentRadioData)
        }
    }
    override fun logSessionRadioData(sessionRadioData: String?) {
        plateforms?.forEach {
            it.logSessionRadioData(sessionRadioData)
        }
    }
}
