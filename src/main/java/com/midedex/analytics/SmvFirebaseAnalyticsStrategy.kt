/*
 * Sends screen and media events to Firebase Analytics and ignores all other calls. initialize must
 * run first with an Activity context: the Activity is kept for screen names and used to get the
 * FirebaseAnalytics instance, and without it screen and media logging throw on the !! checks. Each
 * media event becomes a Firebase event named after the content category, carrying category, action
 * and label parameters.
 */
package com.midedex.analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.midedex.analytics.models.ContentType
import com.midedex.analytics.models.TrackingEvent

/**
 * Envoi les statistiques vers Firebase
 */
class SmvFirebaseAnalyticsStrategy: SmvAnalyticsStrategy
{
    private var firebaseAnalytics : FirebaseAnalytics? = null
    //For firebase screen name
    private var activity : Activity? = null

    fun getAnalytics(context: Context): FirebaseAnalytics{
        return FirebaseAnalytics.getInstance(context)
    }

    fun initialize(context: Context?)
    {
        context?.let {
            // A Context that is not an Activity makes this cast throw; a null context leaves both
            // fields null.
            activity = context as Activity
            firebaseAnalytics = getAnalytics(it)
        }
    }

    override fun logMediaStatistic(event: TrackingEvent?)
    {
        if (!hasStatistic(event)) { return }

        // Any target other than VOD, including SCREEN or SESSION, takes the live path.
        if(isVodStatistic(event)){
            logVodEvent(event!!)
        }else{
            logLiveEvent(event!!)
        }
    }

    fun isVodStatistic(event: TrackingEvent?): Boolean
    {
        return event!!.target == ContentType.VOD
    }

    fun hasStatistic(event: TrackingEvent?): Boolean
    {
        return event!= null
    }


    override fun logScreenStatistic(event: TrackingEvent?)
    {
        // A null event is not skipped here; it passes a null screen name.
        firebaseAnalytics!!.setCurrentScreen(activity!!, event?.name, null)
    }

    override fun logSessionImageData(sessionImageData: String?)
    {

    }

    override fun logSessionVideoData(sessionVideoData: String?)
    {

    }

    override fun logSessionStatistic(event: TrackingEvent?) {

    }

    override fun logNewSession()
    {
    }

    override fun logSessionDataUsed(sessionData: String) {

    }

    override fun logContentTvData(contentTvData: String?) {

    }
    override fun logContentVideoData(contentVideoData: String?) {

    }
    override fun logContentRadioData(contentRadioData: String?) {

    }
    override fun logSessionRadioData(sessionRadioData: String?) {

    }


    fun logVodEvent(event: TrackingEvent)
    {
        val bundle = Bundle()
        bundle.putString("category", event.content?.category)
        bundle.putString("action", event.content?.title)
        // With id "42" and url "News", the label is "(42) News"; the live version gives "News
        // (42)".
        bundle.putString("label", "(${event.content?.id}) ${event.content?.url}")
        // A null category throws here. Events built by SmvAnalytics have the category "videos" or
        // "live", so those become the event names.
        firebaseAnalytics!!.logEvent(event.content?.category!!, bundle)
    }


    fun logLiveEvent(event: TrackingEvent){
        val bundle = Bundle()
        bundle.putString("category", event.content?.category)
        bundle.putString("action", event.content?.title)
        bundle.putString("label", "${event.content?.url} (${event.content?.id})")
        firebaseAnalytics!!.logEvent(event.content?.category!!, bundle)
    }
}
