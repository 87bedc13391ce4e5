/*
 * Opens GiveFeedback as the account tab does, logged in as anna with "Great app" already typed,
 * and checks two outcomes of the send button. Online, the screen finishes and the stub server
 * holds one feedback record with userid 1, the text and type 1. Offline, the no-network alert
 * shows at once, the screen stays open and the store receives nothing.
 */
package com.velvetia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GiveFeedbackTest {

    private StubServer server;
    private GiveFeedback view;

    @Before
    public void setUp() {
        server = TestServer.fresh();
        TestServer.login("anna", "anna123");
        // as the account tab starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiveFeedback.class)
            .putExtra("PARAM_KEY_CAME_FROM_ACCOUNT_SECTION", true);
        // The extra marks the screen as started from the account section, the way the account tab
        // starts it.
        view = TestServer.open(GiveFeedback.class, intent).get();
        ((EditText) view.findViewById(R.id.give_feedback_edit)).setText("Great app");
    }

    @After
    public void tearDown() {
        TestServer.end();
    }

    @Test
    public void feedbackReachesTheServer() {
        view.findViewById(R.id.btnSendComplaint).performClick();
        // Finishing is the point by which the feedback is expected to have reached the store.
        TestServer.waitFor(view::isFinishing);
        assertTrue(view.isFinishing());
        // Holds the store's monitor while reading, so the check does not overlap with writes that
        // take the same lock.
        synchronized (server.store) {
            assertEquals(1, server.store.feedback.size());
            Map<String, String> feedback = server.store.feedback.get(0);
            assertEquals("1", feedback.get("userid"));
            assertEquals("Great app", feedback.get("feedback"));
            assertEquals("1", feedback.get("type"));
        }
    }

    @Test
    public void offlineSendTellsTheUserAndSendsNothing() {
        ConnectivityManager cm = (ConnectivityManager) view.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline; the alert is read right after the
        // click with no wait, so it is expected to appear synchronously.
        shadowOf(cm).setActiveNetworkInfo(null);
        view.findViewById(R.id.btnSendComplaint).performClick();
        assertEquals(view.getString(R.string.NO_NETWORK),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(view.isFinishing());
        synchronized (server.store) {
            assertTrue(server.store.feedback.isEmpty());
        }
    }
}
