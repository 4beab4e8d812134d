/*
 * Keeps the current user's identity as a process-wide singleton, stored as Gson JSON in the
 * "identity" preferences file. init must run before the first getInstance, because creating the
 * instance reads appContext to open preferences. getInstance loads the identity stored under the
 * key "identity" or, if none is stored, uses an empty MSISDN identity marked NOT_LOGGED;
 * saveIdentity writes one back.
 */
package com.midedex.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.GsonBuilder
import com.midedex.models.SmvLoginState
import com.midedex.models.SmvUserType
import com.midedex.models.pojos.SmvUserIdentity
import java.util.Observable

class SmvUserIdentityManager : Observable() {

    private var preferences: SharedPreferences = SmvUserIdentityManager.appContext!!.getSharedPreferences(SmvConstants.identityKey, Context.MODE_PRIVATE)
    var identity: SmvUserIdentity? = null

    fun getLoginIdentifier(): String {
        // Throws if identity is null; MAIL returns the mail field, MSISDN the msisdn field.
        return when (identity!!.type) {
            SmvUserType.MAIL -> {identity!!.mail}
            SmvUserType.MSISDN -> {identity!!.msisdn}
        }
    }

    fun loadIdentity(key: String): SmvUserIdentity? {
        val identityJson = preferences.getString(key, null)
        return identityJson?.let { GsonBuilder().create().fromJson(it, SmvUserIdentity::class.java) }
    }

    fun saveIdentity(identity: SmvUserIdentity, key: String) {
        val json = GsonBuilder().create().toJson(identity)
        preferences.edit().putString(key, json).apply()
    }


    companion object {
        private var instance: SmvUserIdentityManager? = null
        private var appContext: Context? = null

        fun init(context: Context) {
            appContext = context
        }

        fun getInstance(): SmvUserIdentityManager {
            // The outer test is on identity, not instance, so a caller arriving while identity is
            // unset takes the lock; the nested getInstance calls below re-enter the same monitor,
            // find instance set and return it.
            if (instance?.identity == null) {
                synchronized(SmvUserIdentityManager::class.java) {
                    if (instance == null) {
                        instance = SmvUserIdentityManager()
                        if (getInstance().loadIdentity(SmvConstants.identityKey) != null) {
                            instance!!.identity = getInstance().loadIdentity(SmvConstants.identityKey)
                        } else {
                            instance!!.identity = SmvUserIdentity("", "", "", SmvUserType.MSISDN, "", "", "",
                                    SmvLoginState.NOT_LOGGED)
                        }
                    }
                }
            }
            return instance!!
        }
    }

}
