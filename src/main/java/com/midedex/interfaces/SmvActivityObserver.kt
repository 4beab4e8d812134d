/*
 * SmvManager implements it, logging an analytics session start and stop.
 */
package com.midedex.interfaces

/**
 * Receives the application's lifecycle from SmvApplicationStateListener.
 */
interface SmvActivityObserver {
    fun appCreated()
    fun appStarted()
    fun appStopped()
}
