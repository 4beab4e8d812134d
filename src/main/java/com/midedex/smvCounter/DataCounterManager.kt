/*
 * Starts data counting once it has been enabled. init builds the post and fetch URLs from the
 * configured reverse-proxy base, the app key and the login identifier. It passes them with the
 * context to SmvCounterStorage.countSession and then writes a dataLimit value to the
 * SmvDataCountManager preferences. dataPostUrl lives in the companion, so it is shared and stays
 * empty until init runs while enabled.
 */
package com.midedex.smvCounter

import android.content.Context
import com.midedex.models.ConfigKey
import com.midedex.utils.SmvConstants
import com.midedex.utils.SmvUserIdentityManager

/**
 * Singleton reached through getOrCreate. enabled and dataPostUrl live in the companion, so
 * setEnabled(true) must come before init or init does nothing.
 */
class DataCounterManager private constructor() {

    private val storage: SmvCounterStorage
    private var context: Context? = null

    init {
        storage = SmvCounterStorage()
    }

    fun init(context: Context) {
        if (enabled) {
            val smvSharedPreferences =
                context.getSharedPreferences("SmvDataCountManager", Context.MODE_PRIVATE)
            this.context = context
            dataPostUrl = ("" + SmvConstants.extras!![ConfigKey.SMV_ReverseProxyUrl] + "api/v2/client/" + SmvConstants.extras!![ConfigKey.SMV_AppKey] + "/data/post")
            // The fetch URL ends in /data/get, with the login identifier appended as the
            // identity_key query parameter.
            val dataFetchUrl = ("" + SmvConstants.extras!![ConfigKey.SMV_ReverseProxyUrl] + "api/v2/client/" + SmvConstants.extras!![ConfigKey.SMV_AppKey] + "/data/get?identity_key=" +  SmvUserIdentityManager.getInstance().getLoginIdentifier())
            storage.countSession(
                context,
                dataPostUrl,
                    SmvUserIdentityManager.getInstance().getLoginIdentifier(),
                dataFetchUrl
            )
            // This runs on every enabled init, so any earlier dataLimit value is overwritten.
            val editor = smvSharedPreferences.edit()
            editor.putLong("dataLimit", 20000000)
            editor.apply()

        }
    }

    companion object {
        private var instance: DataCounterManager? = null
        private var enabled = false
        private var dataPostUrl =
            ""


        fun setEnabled(enabled: Boolean) {
            DataCounterManager.enabled = enabled
        }

        fun isEnabled(): Boolean {
            return enabled
        }

        @Synchronized
        fun getOrCreate(): DataCounterManager? {
            // Creates the instance on the first call; afterwards it returns whatever setInstance
            // last stored.
            if (getInstance() == null) {
                setInstance(DataCounterManager())
            }
            return getInstance()
        }

        fun getInstance(): DataCounterManager? {
            return instance
        }

        fun setInstance(instance: DataCounterManager?) {
            DataCounterManager.instance = instance
        }
    }
}
