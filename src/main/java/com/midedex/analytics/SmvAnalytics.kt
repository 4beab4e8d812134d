/*
 * Central entry point with one shared instance that builds TrackingEvent objects from app calls
 * and hands them to the current state strategy. It starts in MideDexNotInitialized, which queues
 * screen and session events in pendingEvents. init builds the platform list from the config, and
 * initMideDexInitialized flushes the queue through MideDexInitialized and then switches the state,
 * so later calls go straight to the platforms. init should run before the flush: the flush stores
 * whatever list plateforms holds at that moment, and a later init assigns a new list that
 * MideDexInitialized never sees.
 */
package com.midedex.analytics

import android.content.Context
import com.midedex.analytics.models.ContentInfo
import com.midedex.analytics.models.ContentType
import com.midedex.analytics.models.TrackingEvent

class SmvAnalytics
{
    companion object
    {
        private var instance: SmvAnalytics? = null

        // Locking on the companion means concurrent first calls still create a single instance.
        fun getInstance() : SmvAnalytics = synchronized(this)
        {
            if (instance == null)
            {
                instance = SmvAnalytics()
            }
            return instance!!
        }
    }

    // Stays null until init runs.
    var plateforms: ArrayList<SmvAnalyticsStrategy>? = null

    // Les plateformes
    var smvFirebaseAnalyticsStrategy = SmvFirebaseAnalyticsStrategy()
    var smvMatomoAnalyticsStrategy = MatomoAnalyticsStrategy()

    var mideDexInitialized = MideDexInitialized()
    // Starts in the not-initialized state, which stores screen and session events until
    // initMideDexInitialized.
    var currentMideDexState: SmvAnalyticsStrategy? = MideDexNotInitialized()
    // Shared with both state classes: they add to it, and the flush replaces it with a new empty
    // list.
    internal var pendingEvents = arrayListOf<TrackingEvent>()

    //context must be an Activity (used for the firebase screen name)
    fun initFirebase(context: Context?)
    {
         smvFirebaseAnalyticsStrategy.initialize(context)
    }

    fun initMatomo(context: Context?)
    {
        smvMatomoAnalyticsStrategy.init(context)
    }


    fun logScreenName(statKey: String?)
    {
        val event = TrackingEvent()
        // For example, "Home Page" becomes "home_page"; a null statKey throws.
        event.name = statKey!!.replace(" ", "_").toLowerCase()
        event.target = ContentType.SCREEN

        currentMideDexState?.logScreenStatistic(event)
    }


    fun logLive(idLive: String?, title: String?)
    {
        val event = TrackingEvent()

        val content = ContentInfo()
        content.id = idLive
        // title carries the action "play" and url carries the caller's title; the Firebase
        // strategy sends these as the action and label parameters.
        content.title = "play"
        content.category = "live"
        content.url = title

        event.target = ContentType.LIVE
        event.content = content

        // While not initialized, this media event is dropped rather than queued.
        currentMideDexState?.logMediaStatistic(event)
    }

    fun logVod(idVod: String?, title: String?)
    {
        val event = TrackingEvent()

        val content = ContentInfo()
        content.id = idVod
        content.title = "play"
        content.category = "videos"
        content.url = title

        event.target = ContentType.VOD
        event.content = content


        currentMideDexState?.logMediaStatistic(event)
    }

    fun logNewSession()
    {
        currentMideDexState?.logNewSession()
    }


    fun logSessionVideoData(sessionVideoData: String)
    {
        currentMideDexState?.logSessionVideoData(sessionVideoData)
    }

    fun logSessionImageData(sessionImageData: String)
    {
        currentMideDexState?.logSessionImageData(sessionImageData)
    }

    fun logContentVideoData(contentVideoData: String)
    {
        currentMideDexState?.logContentVideoData(contentVideoData)
    }

    fun logSessionRadioData(sessionRadioData: String)
    {
        currentMideDexState?.logSessionRadioData(sessionRadioData)
    }

    fun logContentRadioData(contentRadioData: String)
    {
        currentMideDexState?.logContentRadioData(contentRadioData)
    }

    fun logContentTvData(contentTvData: String)
    {
        currentMideDexState?.logContentTvData(contentTvData)
    }

    fun logSessionDataUsed(sessionData: String)
    {
        currentMideDexState?.logSessionDataUsed(sessionData)
    }

    /**
     * MideDex est déclaré initialisé, nous pouvons envoyer les statistiques sur les plateformes
     */
    fun initMideDexInitialized()
    {
        //Envoi les statistiques stockées localement
        mideDexInitialized()
        // The queue is flushed before the state switches; from then on, events skip the queue.
        currentMideDexState = mideDexInitialized
    }


    /**
     * Flush les statistiques en attente vers les plateformes
     */
    fun mideDexInitialized()
    {
        // Calling this alone flushes without switching state, so new events keep queuing.
        mideDexInitialized.flushStatistics(pendingEvents,plateforms)
    }


    fun init(context: Context?,config: HashMap<String,Any>?)
    {
        // Each call starts a new list, dropping platforms added by an earlier init.
        plateforms = arrayListOf()
        config?.let {
            // Each flag is read with !!, so the config must hold the keys "firebase", "matomo" and
            // "dalravan", and a missing key throws. A null config leaves the platform list empty.
            if (it["firebase"]!! == true){
                initFirebase(context)
                // The order added here (Firebase, Matomo, Dalravan) is the order in which each
                // platform receives a call. A flag counts only if its value equals true.
                plateforms!!.add(smvFirebaseAnalyticsStrategy)
            }

            if(it["matomo"]!! == true){
                initMatomo(context)
                plateforms!!.add(smvMatomoAnalyticsStrategy)
            }

            if(it["dalravan"]!! == true){
                plateforms!!.add(DalravanAnalyticsStrategy())
            }

        }
    }

}
