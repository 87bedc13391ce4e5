package com.velvetia.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import app.api2.ApiClient;
import stubserver.StubServer;
import stubserver.Store;

/**
 * One stub server for the whole test run (ApiClient fixes its URL when it loads), with a freshly
 * seeded store for each test, and the app's own login against it.
 */
public final class TestServer {
    private static StubServer server;
    /** The test (its Application) that the store was last seeded for. */
    private static Object storeOwner;

    private TestServer() {
    }

    /** Starts the server once, points the app at it, and gives it a freshly seeded store. */
    public static synchronized StubServer fresh() {
        try {
            if (server == null) {
                server = new StubServer().start(0);
                System.setProperty("velvetia.server", server.baseUrl());
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        server.store = Store.seeded();
        storeOwner = RuntimeEnvironment.getApplication();
        forgetFileProviderRoots();
        return server;
    }

    /** Each test has its own files folder, but FileProvider keeps the first one it saw for good. */
    private static void forgetFileProviderRoots() {
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Logs in through ApiClient as the app's Login screen does, and returns the app with its session.
     * The store is seeded afresh only at a test's first call, so a second login keeps the first
     * user's session and the test's changes.
     */
    public static synchronized VelvetiaApp login(String user, String password) {
        VelvetiaApp app = (VelvetiaApp) RuntimeEnvironment.getApplication();
        if (server == null || storeOwner != app) {
            fresh();
        }
        if (new ApiClient(app).login(user, password).optString("sessionid").isEmpty()) {
            throw new IllegalStateException("login refused for " + user);
        }
        return app;
    }

    /** Runs the main looper until the condition holds (background threads answer meanwhile), at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
