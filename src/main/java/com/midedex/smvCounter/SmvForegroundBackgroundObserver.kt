/*
 * Androidx calls these annotated methods for whichever lifecycle owner this observer is added to.
 */
package com.midedex.smvCounter

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.midedex.utils.SmvUserIdentityManager

/**
 * Drives the data counter once SmvManager.init has set it up: a session is counted when the app
 * comes to the foreground and its data posted when it goes to the background.
 */
class SmvForegroundBackgroundObserver(private val context: Context) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {
        // Does nothing while no counter instance exists.
        DataCounterManager.getInstance()?.init(context)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        // Posting is skipped when init left the counter disabled; otherwise an identity must
        // already be loaded, because its endpoint key is passed along.
        if (DataCounterManager.isEnabled()) {
            AppStateChecker.getInstance()!!.checkState(true, context, SmvUserIdentityManager.getInstance().identity!!.endPoint)
        }
    }
}
