/*
 * Tests the path from the splash screen through Login to the main screen and back out at logout,
 * against a fresh stub server. It checks the empty-password prompt, the wrong-password message,
 * the forwarding of start extras, automatic login from stored credentials, and session removal on
 * logout. Two more tests set maintenance values in the Firebase realtime database and restore them
 * in finally blocks. message() reads the newest alert's text, next() waits for the activity a
 * screen starts, and logIn fills the form and presses the button.
 */
package com.velvetia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.fresh();
    }

    @After
    public void tearDown() {
        TestServer.end();
    }

    private static String message() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when no alert exists or the latest one is dismissed, so waits for a given
        // text keep polling instead of matching an old dialog.
        return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    private static Intent next(Activity from) {
        Intent[] next = new Intent[1];
        // The array lets the lambda keep the polled intent; it stays null if the wait ends without
        // one.
        TestServer.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void logIn(Login login, String user, String password) {
        ((EditText) login.findViewById(R.id.loginUsername)).setText(user);
        ((EditText) login.findViewById(R.id.loginPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
    }

    /** LoginSplash → Login: empty, wrong and right password; a second start logs in by itself; logout. */
    @Test
    public void startLoginAutoLoginAndLogout() {
        // These extras are given to the splash and must reach the main screen unchanged, as
        // checked below.
        Intent push = new Intent().putExtra("action", "NEW_MESSAGE").putExtra("userid", "2");
        LoginSplash splash = TestServer.open(LoginSplash.class, push).get();
        // Advances the main looper two seconds before reading the intent the splash started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent toLogin = shadowOf(splash).getNextStartedActivity();
        assertEquals(Login.class.getName(), toLogin.getComponent().getClassName());

        Login login = TestServer.open(Login.class, toLogin).get();
        logIn(login, "anna", "");
        // The empty-password message is checked at once, with no wait for the server.
        assertEquals(login.getString(R.string.EMPTY_LOGIN), message());

        logIn(login, "anna", "wrong");
        // The wrong-password reply comes from the server, so the test polls for its text first.
        TestServer.waitFor(() -> "wrong login or password".equals(message()));
        assertEquals("wrong login or password", message());

        logIn(login, "anna", "anna123");
        Intent main = next(login);
        assertEquals(ProfileTabView.class.getName(), main.getComponent().getClassName());
        assertEquals("NEW_MESSAGE", main.getStringExtra("action"));
        assertEquals("2", main.getStringExtra("userid"));
        VelvetiaApp app = (VelvetiaApp) login.getApplication();
        assertTrue(server.store.sessions.containsKey(app.getSessionId()));

        // the next start logs in from the stored credentials
        app.setSessionId("");
        Login again = TestServer.open(Login.class, null).get();
        assertEquals(ProfileTabView.class.getName(), next(again).getComponent().getClassName());
        assertTrue(server.store.sessions.containsKey(app.getSessionId()));

        // logout from the account tab comes back to Login
        String session = app.getSessionId();
        ProfileTabView tabs = TestServer.open(ProfileTabView.class, null).get();
        ViewGroup strip = tabs.findViewById(R.id.profile_tabs);
        strip.getChildAt(strip.getChildCount() - 1).performClick();
        TestServer.waitFor(() -> tabs.findViewById(R.id.btnSignOut) != null);
        assertEquals(tabs.getString(R.string.LOGOUT), ((TextView) tabs.findViewById(R.id.btnSignOut)).getText().toString());
        tabs.findViewById(R.id.btnSignOut).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent out;
        // Skips any other screens the main screen starts until Login appears; a null from next()
        // ends the loop and fails the assertion.
        do {
            out = next(tabs);
        } while (out != null && !Login.class.getName().equals(out.getComponent().getClassName()));
        assertEquals(Login.class.getName(), out.getComponent().getClassName());
        synchronized (server.store) {
            assertFalse(server.store.sessions.containsKey(session));
        }
        assertEquals("", app.getSessionId());
        // The preference is read with a default of true, so false shows that logout stored
        // autoLogin as off.
        assertFalse(app.getSharedPreferences("login", Context.MODE_PRIVATE).getBoolean("autoLogin", true));
    }

    /** While the realtime database reports the server offline, Login says so and tries no login. */
    @Test
    public void maintenanceStopsTheLogin() {
        DatabaseReference status = FirebaseDatabase.getInstance("https://realtime-db.example/").getReference("config/serverStatus");
        // Setting the status node to false marks the server as offline for the app.
        status.setValue(false);
        try {
            LoginSplash splash = TestServer.open(LoginSplash.class, new Intent()).get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Login login = TestServer.open(Login.class, shadowOf(splash).getNextStartedActivity()).get();
            logIn(login, "anna", "anna123");
            // The maintenance text is read from the newest dialog's message view and must match
            // the app's server error message.
            TextView shown = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            assertEquals(((VelvetiaApp) login.getApplication()).getServerErrorMessage(), shown.getText().toString());
            // After settling, the store must still hold no session, showing no login request
            // reached the server.
            TestServer.settle();
            assertTrue(server.store.sessions.isEmpty());
        } finally {
            status.setValue(null);
        }
    }

    /** Without a readable maintenance time the offline status still stops the login. */
    @Test
    public void maintenanceWithoutATimestampStillStopsTheLogin() {
        DatabaseReference time = FirebaseDatabase.getInstance("https://realtime-db.example/").getReference("config/timeStampServerStatusGMT");
        // Keeps the current timestamp so the finally block can put it back for later tests.
        Object stamp = time.get().getResult().getValue();
        time.setValue(null);
        try {
            // Runs the whole offline scenario again with the timestamp node removed.
            maintenanceStopsTheLogin();
        } finally {
            time.setValue(stamp);
        }
    }
}
