/*
 * Shares one stub server across all Robolectric tests and gives each test a freshly seeded store,
 * the app's own login, and a record of the screens and services it opened. fresh and login come
 * first in a test. open and service register their controllers, so that end can take every screen
 * through the lifecycle steps still due and destroy every service. waitFor, settle and busyThreads
 * run the main looper while server and app threads work, and tell when both have gone quiet.
 */
package com.velvetia.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.api2.ApiClient;
import stubserver.StubServer;
import stubserver.Store;

/**
 * One stub server for the whole test run (ApiClient fixes its URL when it loads), with a freshly
 * seeded store for each test, and the app's own login against it. Screens and services a test opens
 * here are ended by end(), which also waits for the background work they started.
 */
public final class TestServer {
    private static StubServer server;
    /** The test (its Application) that the store was last seeded for. */
    private static Object storeOwner;
    private static final List<ActivityController<?>> screens = new ArrayList<>();
    private static final List<ServiceController<?>> services = new ArrayList<>();

    private TestServer() {
    }

    /** Starts the server once, points the app at it, and gives it a freshly seeded store. */
    public static synchronized StubServer fresh() {
        try {
            if (server == null) {
                // Port 0 lets the system pick a free port; baseUrl then carries the real one into
                // the velvetia.server property.
                server = new StubServer().start(0);
                System.setProperty("velvetia.server", server.baseUrl());
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        // Every call replaces the whole store, so changes a test made before calling fresh again
        // are lost.
        server.store = Store.seeded();
        // Each test gets a new Application, so comparing against storeOwner runs the initializer
        // once per Application rather than once per call.
        if (storeOwner != RuntimeEnvironment.getApplication()) {
            // as on a device, the manifest's provider starts ProcessLifecycleOwner before the first screen
            Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        }
        storeOwner = RuntimeEnvironment.getApplication();
        forgetFileProviderRoots();
        return server;
    }

    /** Each test has its own files folder, but FileProvider keeps the first one it saw for good. */
    private static void forgetFileProviderRoots() {
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            // sCache is a private static field, so it is reached by reflection; a missing field
            // ends the test with IllegalStateException.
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
        // optString gives an empty string for a missing sessionid, so both a refusal and a reply
        // without a session stop the test here.
        if (new ApiClient(app).login(user, password).optString("sessionid").isEmpty()) {
            throw new IllegalStateException("login refused for " + user);
        }
        return app;
    }

    /** Creates, starts and resumes a screen as Android does for the intent (null: a plain start). */
    public static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        // setup runs create, start, postCreate and resume and makes the window visible, so the
        // returned screen is resumed.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller;
    }

    /** Creates a service as Android does for the intent (null: a plain start). */
    public static <T extends Service> ServiceController<T> service(Class<T> type, Intent intent) {
        ServiceController<T> controller = Robolectric.buildService(type, intent).create();
        services.add(controller);
        return controller;
    }

    /**
     * Ends the test's screens (newest first, from the state the test left them in) and services,
     * then waits until no background work of theirs runs, so that none of it reaches the next test.
     */
    public static void end() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            ActivityController<?> screen = screens.get(i);
            // Screens that are not LifecycleOwners report no state, so they are treated as resumed
            // and get every step.
            Lifecycle.State state = screen.get() instanceof LifecycleOwner
                ? ((LifecycleOwner) screen.get()).getLifecycle().getCurrentState() : Lifecycle.State.RESUMED;
            // Only the steps still due run: a screen the test left stopped (CREATED) is only
            // destroyed, and a destroyed one is skipped.
            if (state == Lifecycle.State.RESUMED) screen.pause();
            if (state.isAtLeast(Lifecycle.State.STARTED)) screen.stop();
            if (state != Lifecycle.State.DESTROYED) screen.destroy();
        }
        screens.clear();
        // Services here were only created, so destroy is the one step they need.
        for (ServiceController<?> service : services) service.destroy();
        services.clear();
        // ProcessLifecycleOwner, which outlives the test's Application, stops 700 ms after the last
        // screen stops; the next test then starts from a stopped process, as a newly started one does
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        settle();
    }

    /** Waits until no background work runs and the main looper has nothing due (for checks that nothing happens). */
    public static void settle() {
        int[] calm = {0};
        // The counter goes up on each quiet poll and back to 0 on any busy one, so three quiet
        // polls in a row, with waitFor's 20 ms sleeps between them, are needed; a single lull does
        // not count.
        waitFor(() -> (calm[0] = busyThreads().isEmpty() ? calm[0] + 1 : 0) >= 3);
        // waitFor returns quietly on timeout, so the count is checked again and the busy threads
        // are reported.
        if (calm[0] < 3) throw new AssertionError("background work still runs: " + busyThreads());
    }

    /** Threads that run or block, and the main looper if it has work due; waits on a socket reply count. */
    private static List<String> busyThreads() {
        List<String> busy = new ArrayList<>();
        // Work due on the main looper counts as busy even when every thread is idle.
        if (!shadowOf(Looper.getMainLooper()).isIdle()) busy.add("main looper");
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            Thread.State state = e.getKey().getState();
            StackTraceElement[] stack = e.getValue();
            if (e.getKey() == Thread.currentThread() || stack.length == 0
                || (state != Thread.State.RUNNABLE && state != Thread.State.BLOCKED)) continue;
            String top = stack[0].getClassName() + "." + stack[0].getMethodName();
            // selectors and stdin readers wait for input; the JDK's own reference thread waits too
            if (top.endsWith("EPoll.wait") || top.endsWith("FileInputStream.readBytes")
                || top.endsWith("waitForReferencePendingList")) continue;
            busy.add(e.getKey().getName() + " at " + stack[0]);
        }
        return busy;
    }

    /** Runs the main looper until the condition holds (background threads answer meanwhile), at most 30 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        // Each turn runs what is due on the main looper, then sleeps 20 ms so server and worker
        // threads can answer. The 30 s deadline ends the loop without failing, and the caller's
        // own assertion reports the timeout.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the wait ends early.
                Thread.currentThread().interrupt();
                return;
            }
        }
        // A final idle runs the posts queued by the reply that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
