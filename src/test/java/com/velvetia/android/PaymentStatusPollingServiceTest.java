/*
 * Follows PaymentStatusPollingService from the login screen that starts it through two runs three
 * hours apart. The test creates the service from the intent that login started, changes user 3's
 * paid state in the Store, and advances the main looper clock. Each run must set or clear the
 * app's isAppInForegroundFlag, isTutorialShown and getLastServerDate to match the server.
 */
package com.velvetia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentStatusPollingServiceTest {
    private StubServer server;
    private VelvetiaApp app;

    @Before
    public void setUp() {
        server = TestServer.fresh();
        app = (VelvetiaApp) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        TestServer.end();
    }

    @Test
    public void startedAtLoginSetsPremiumFlagsAsServerSays() {
        Login login = TestServer.open(Login.class, null).get();
        ((EditText) login.findViewById(R.id.loginUsername)).setText("carla");
        ((EditText) login.findViewById(R.id.loginPassword)).setText("carla123");
        login.findViewById(R.id.btnLogin).performClick();
        // peek leaves the intent queued, so getNextStartedService below returns it.
        TestServer.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PaymentStatusPollingService.class.getName(), started.getComponent().getClassName());
        // Before the first run the flag is still off.
        assertFalse(app.isAppInForegroundFlag());

        TestServer.service(PaymentStatusPollingService.class, started);
        // The payment is set only after the service started, so only a later run can see it.
        server.store.setPaid(3);
        // Three hours of main looper time bring the first run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(3));
        TestServer.waitFor(() -> app.isAppInForegroundFlag());
        assertTrue(app.isAppInForegroundFlag());
        assertTrue(app.isTutorialShown());
        assertNotNull(app.getLastServerDate());

        // The next run, three hours later, finds the subscription ended.
        synchronized (server.store) {
            server.store.users.get(3).paidUntil = 0;
        }
        // Another three hours bring the next run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(3));
        TestServer.waitFor(() -> !app.isAppInForegroundFlag());
        assertFalse(app.isAppInForegroundFlag());
        assertFalse(app.isTutorialShown());
        assertNull(app.getLastServerDate());
    }
}
