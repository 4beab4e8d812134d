/*
 * Forwards the androidx lifecycle events create, start and stop to one SmvActivityObserver.
 * setSmvActivityObserver must run before the owner dispatches any event, or the handler's !!
 * throws NullPointerException.
 */
package com.midedex.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.midedex.interfaces.SmvActivityObserver

class SmvApplicationStateListener : LifecycleObserver {
    private var smvActivityObserver: SmvActivityObserver? = null

    /**
     * Replaces any earlier observer, so only the most recent one receives events.
     */
    fun setSmvActivityObserver(observer: SmvActivityObserver) {
        smvActivityObserver = observer
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    internal fun appCreated() {
        smvActivityObserver!!.appCreated()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    internal fun appStarted() {
        smvActivityObserver!!.appStarted()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    internal fun appStopped() {
        smvActivityObserver!!.appStopped()
    }

}
