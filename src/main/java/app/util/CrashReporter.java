package app.util;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import ka.Intrinsics;

/**
 * Both methods forward to the shared Crashlytics instance and always return true, whatever
 * Crashlytics does with the input.
 */
public final class CrashReporter {
    public final boolean logMessage(String message) {
        Intrinsics.f(message, "string");
        FirebaseCrashlytics.getInstance().log(message);
        return true;
    }

    public final boolean recordException(Exception exception) {
        Intrinsics.f(exception, "e");
        FirebaseCrashlytics.getInstance().recordException(exception);
        return true;
    }
}
