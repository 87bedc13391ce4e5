/*
 * Forwards log messages and exceptions to the shared FirebaseCrashlytics instance. Each method
 * returns true once the call completes, and recordException2 simply delegates to recordException.
 */
package app.util;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.jvm.internal.Intrinsics;

public final class CrashReporter {
    public final boolean logMessage(String message) {
        Intrinsics.checkNotNullParameter(message, "string");
        FirebaseCrashlytics.getInstance().log(message);
        return true;
    }

    public final boolean recordException(Exception exception) {
        Intrinsics.checkNotNullParameter(exception, "e");
        FirebaseCrashlytics.getInstance().recordException(exception);
        return true;
    }

    public final boolean recordException2(Exception exception) {
        return recordException(exception);
    }
}
