package app.util;

import android.os.Build;

import ba.g_2;

import va.c1_2;

public final class AppEnvironment {

    private final g_2 provider = c1_2.a();

    private final String platform = "android";

    /**
     * Fixed per instance from the SDK level, for example "Android 33".
     */
    private final String osVersion = "Android " + Build.VERSION.SDK_INT;

    public final g_2 getProvider() {
        return this.provider;
    }
}
