/*
 * Deletes anna's account through the delete-account screen against a fresh stub server, then
 * checks the app (next screen, session, preferences) and the server's Store, which is read under
 * its lock.
 */
package com.velvetia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.api2.ApiClient;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DeleteAccountViewTest {
    private StubServer server;
    private VelvetiaApp app;
    private DeleteAccountView view;

    @Before
    public void setUp() {
        server = TestServer.fresh();
        app = TestServer.login("anna", "anna123");
        view = TestServer.open(DeleteAccountView.class, null).get();
    }

    @After
    public void tearDown() {
        TestServer.end();
    }

    private void deleteWith(String password) {
        ((EditText) view.findViewById(R.id.password_edit)).setText(password);
        view.findViewById(R.id.btnDeleteAccount).performClick();
        // Confirms through the latest alert dialog's positive button, then runs the main looper so
        // work posted by the confirm starts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean annaExists() {
        synchronized (server.store) {
            // Anna is user 1 in the seeded Store.
            return server.store.users.containsKey(1);
        }
    }

    @Test
    public void deletingRemovesTheUserAndReturnsToLogin() {
        deleteWith("anna123");
        Intent[] next = new Intent[1];
        // The start of Login is recorded on the application rather than on the view, so the wait
        // polls the app's started activities.
        TestServer.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        assertEquals(Login.class.getName(), next[0].getComponent().getClassName());
        assertFalse(annaExists());
        // After deletion the session id is empty and the login preferences carry accountDeleted.
        assertEquals("", app.getSessionId());
        assertTrue(app.getSharedPreferences("login", Context.MODE_PRIVATE).getBoolean("accountDeleted", false));
    }

    @Test
    public void wrongPasswordKeepsTheAccountAndItsDeviceToken() {
        // The token is registered through the API and also placed in the Store as a mutable list
        // under user 1.
        new ApiClient(app).saveFcmToken(app, "device-1");
        synchronized (server.store) {
            server.store.deviceTokens.put(1, new ArrayList<>(List.of("device-1")));
        }
        deleteWith("wrong");
        String refused = view.getString(R.string.MSG_10101002);
        // String.valueOf turns a missing message into "null" instead of throwing, so the wait
        // keeps polling until the refusal text appears.
        TestServer.waitFor(() -> refused.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertEquals(refused, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A wrong password leaves both the user and its device token in place.
        assertTrue(annaExists());
        synchronized (server.store) {
            assertTrue(server.store.deviceTokens.get(1).contains("device-1"));
        }
    }
}
