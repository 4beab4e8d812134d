// Stand-in for the Crashlytics library (com.crashlytics.android), written from its callers in this app:
// no crash reporting service here, so logs, keys and caught exceptions go to android.util.Log.
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {
    private static final String TAG = "Crashlytics";
    private static final Crashlytics INSTANCE = new Crashlytics();

    private Crashlytics() {
    }

    public static Crashlytics getInstance() {
        return INSTANCE;
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "non-fatal", throwable);
    }

    public static void setString(String key, String value) {
        Log.i(TAG, key + " = " + value);
    }

    /**
     * Here the email is only logged as a plain user_email key, while the real library attaches it
     * to its crash reports.
     */
    public static void setUserEmail(String email) {
        setString("user_email", email);
    }
}
