/*
 * Holds the default coroutine dispatcher, which both getters return as the same instance, plus
 * fixed platform labels.
 */
package app.util;

import android.os.Build;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.Dispatchers;

public final class AppEnvironment {

    private final CoroutineContext provider = Dispatchers.getDefault();

    private final String platform = "android";

    /**
     * Built from the SDK level; for example, level 34 gives "Android 34".
     */
    private final String osVersion = "Android " + Build.VERSION.SDK_INT;

    public final CoroutineContext getProvider() {
        return this.provider;
    }

    public final CoroutineContext dispatcher() {
        return this.provider;
    }
}
