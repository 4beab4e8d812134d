package com.midedex.smvCounter

import android.content.Context
import android.util.Log
import com.midedex.utils.SmvUserIdentityManager

class CrashHandler(private val context: Context) : Thread.UncaughtExceptionHandler {
    /**
     * Every exception here is caught so the handler itself never throws. The throwable is only
     * logged and is not passed to any other handler.
     */
    override fun uncaughtException(paramThread: Thread, paramThrowable: Throwable) {
        try {
            // sends the pending session data before the process dies
            val instance = AppStateChecker.getInstance()!!
            val identity = SmvUserIdentityManager.getInstance().identity
            instance.checkState(true, context, identity!!.endPoint)
            Log.d("testCrash", paramThrowable.message.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
