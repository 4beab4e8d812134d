/*
 * Reads the stored session JSON through SmvCounterStorage and forwards seven values to
 * SmvAnalytics: the video, radio and image totals, the session data used, and the video, TV and
 * radio content values.
 */
package com.midedex.smvCounter

import android.content.Context
import com.midedex.analytics.SmvAnalytics
import org.json.JSONObject

class SessionDataRestorer(private val context: Context) {
    private val storage: SmvCounterStorage

    /**
     * The lock is on this instance only, so two SessionDataRestorer objects can run this at the
     * same time.
     */
    @Synchronized
    fun restoreSessionData() {
        var videoTotalData: String? = null
        var radioTotalData: String? = null
        var imageTotalData: String? = null
        var sessionData: String? = null
        var contentVideo: String? = null
        var contentTv: String? = null
        var contentRadio: String? = null
        try {
            val jsonString = storage.readData(context)
            val jsonObject = JSONObject(jsonString)
            videoTotalData = jsonObject.getString("video_Total_Data")
            radioTotalData = jsonObject.getString("radio_Total_Data")
            imageTotalData = jsonObject.getString("image_Total_Data")
            sessionData = jsonObject.getString("session_data")
            contentVideo = jsonObject.getString("content_video")
            contentTv = jsonObject.getString("content_tv")
            contentRadio = jsonObject.getString("content_radio")
        } catch (e: Exception) {
            // A file that cannot be read or lacks a key logs nothing.
            e.printStackTrace()
            return
        }
        // These !! checks hold because reaching this point means every getString above returned,
        // and getString returns a non-null string or throws.
        SmvAnalytics.getInstance().logContentVideoData(contentVideo!!)
        SmvAnalytics.getInstance().logContentTvData(contentTv!!)
        SmvAnalytics.getInstance().logContentRadioData(contentRadio!!)
        SmvAnalytics.getInstance().logSessionDataUsed(sessionData!!)
        SmvAnalytics.getInstance().logSessionImageData(imageTotalData!!)
        SmvAnalytics.getInstance().logSessionVideoData(videoTotalData!!)
        SmvAnalytics.getInstance().logSessionRadioData(radioTotalData!!)
    }

    init {
        storage = SmvCounterStorage()
        SmvCounterStorage()
    }
}
