package com.midedex.smvCounter

import android.content.Context
import android.util.Log
import com.midedex.utils.SmvUserIdentityManager

class CrashHandler(private val context: Context) : Thread.UncaughtExceptionHandler {
    // The handler this one replaced, past any earlier CrashHandler, so the process still dies.
    private val defaultHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler().let { if (it is CrashHandler) it.defaultHandler else it }

    /**
     * Every exception here is caught so the handler itself never throws. The throwable is logged
     * and then passed to the handler this one replaced.
     */
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            // sends the pending session data before the process dies
            val instance = AppStateChecker.getInstance()!!
            val identity = SmvUserIdentityManager.getInstance().identity
            instance.checkState(true, context, identity!!.endPoint)
            Log.d("testCrash", throwable.message.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        defaultHandler?.uncaughtException(thread, throwable)
    }
}
