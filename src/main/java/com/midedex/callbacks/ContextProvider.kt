/*
 * SmvManager keeps one of these, and its enqueue passes each failure through SmvThrowable first;
 * AccessCallback gets exactly one of its two calls per stream check.
 */
package com.midedex.callbacks

/**
 * Registered with SmvManager.register; hears about the SDK's failed requests.
 */
interface ContextProvider {
    /** A request of SmvManager.init failed. */
    fun onLoadFailed(e: Throwable)

    /** An access check or push-token request failed. */
    fun onRequestFailed(e: Throwable)

    interface AccessCallback {
        fun onAllowed()
        fun onDenied()
    }
}
