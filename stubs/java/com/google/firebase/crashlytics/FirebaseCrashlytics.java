// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics is not served here):
// messages and non-fatal exceptions go to the device log instead of a crash report.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        // Needs no initialised Firebase app, whereas Firebase's getInstance throws without one.
        return instance;
    }

    public void log(String message) {
        Log.i(TAG, message);
    }

    public void recordException(Throwable throwable) {
        Log.e(TAG, "Non-fatal exception", throwable);
    }
}
