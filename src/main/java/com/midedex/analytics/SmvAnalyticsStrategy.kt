/*
 * Common contract for the two MideDex state classes and the platform strategies. It lets
 * SmvAnalytics make the same calls whether events are queued, fanned out to all platforms, or sent
 * to a single one.
 */
package com.midedex.analytics

import com.midedex.analytics.models.TrackingEvent

interface SmvAnalyticsStrategy
{
    fun logMediaStatistic(event: TrackingEvent?)
    fun logScreenStatistic(event: TrackingEvent?)
    fun logSessionStatistic(event: TrackingEvent?)
    fun logNewSession()
    // Unlike the other data methods, this one takes a non-null string.
    fun logSessionDataUsed(sessionData: String)
    fun logSessionImageData(sessionImageData: String?)
    fun logSessionVideoData(sessionVideoData: String?)
    fun logContentTvData(contentTvData: String?)
    fun logContentRadioData(contentRadioData: String?)
    fun logSessionRadioData(sessionRadioData: String?)
    fun logContentVideoData(contentVideoData: String?)
}
