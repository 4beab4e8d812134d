/*
 * Records that the app has stopped and posts the stored session data, but only while
 * DataCounterManager is enabled. checkState sets the AppStop flag in the SmvDataCountManager
 * preferences before calling DataTransfer.sendSessionData, and the response callback there reads
 * that flag to decide whether to reset the stored counters.
 */
package com.midedex.smvCounter

import android.content.Context
import com.midedex.models.ConfigKey
import com.midedex.utils.SmvConstants

class AppStateChecker private constructor() {
    /**
     * Does nothing unless DataCounterManager is enabled. With appStopped false only the URL is built
     * and nothing is sent.
     */
    fun checkState(appStopped: Boolean, context: Context, id: String?) {
        if (DataCounterManager.isEnabled()) {
                val dataTransfer = DataTransfer(context)
                val url = ("" + SmvConstants.extras!![ConfigKey.SMV_ReverseProxyUrl] + "api/v2/client/" + SmvConstants.extras!![ConfigKey.SMV_AppKey] + "/data/post")
                if (appStopped) {
                    val smvSharedPreferences = context.getSharedPreferences("SmvDataCountManager", Context.MODE_PRIVATE)
                    val editor = smvSharedPreferences.edit()
                    // apply updates the in-memory preferences at once, so the flag is already
                    // visible when the enqueued post's callback reads it.
                    editor.putBoolean("AppStop", true)
                    editor.apply()
                    dataTransfer.sendSessionData(url, id)
                }

        }
    }

    companion object {
        private var instance: AppStateChecker? = null
        @Synchronized
        fun getInstance(): AppStateChecker? {
            if (instance == null) {
                // Created lazily on the first call; later calls return the same object under the
                // companion's lock.
                instance = AppStateChecker()
            }
            return instance
        }
    }
}
