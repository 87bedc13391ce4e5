/*
 * Tests the status and headline screen against the stub server: choosing a status row and a
 * headline, saving, and reading both back through the API. open() builds a fresh store, marks the
 * account paid when asked, logs in and opens the screen, so one test may call it twice. save()
 * picks a row, types the headline and waits until the screen either finishes or shows an alert
 * that is not a progress dialog. statusOnServer() asks the server for one user's online status,
 * which the failure tests compare before and after.
 */
package com.velvetia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import app.api2.ApiClient;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SetStatusViewTest {
    private VelvetiaApp app;
    private SetStatusView view;
    private StubServer server;

    /**
     * Each call replaces server, app and view, so after a second call the earlier screen is no
     * longer checked.
     */
    private void open(boolean premium) {
        server = TestServer.fresh();
        if (premium) {
            server.store.setPaid(1);
        }
        app = TestServer.login("anna", "anna123");
        view = TestServer.open(SetStatusView.class, null).get();
    }

    @After
    public void tearDown() {
        TestServer.end();
    }

    private void save(int status, String headline) {
        ListView list = view.findViewById(R.id.statusList);
        list.performItemClick(list.getAdapter().getView(status, null, list), status, status);
        ((EditText) view.findViewById(R.id.txtStatus)).setText(headline);
        view.findViewById(R.id.btnSaveHeadline).performClick();
        // ProgressDialog is excluded because it is itself an AlertDialog and may be the latest
        // dialog while the save is still running.
        TestServer.waitFor(() -> view.isFinishing() || (ShadowAlertDialog.getLatestAlertDialog() != null
            && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)));
    }

    private int statusOnServer(int userId) throws Exception {
        List<Integer> ids = new ArrayList<>();
        ids.add(userId);
        // The reply is keyed by the user id as a string, so the id is converted back for the
        // lookup.
        JSONObject status = new ApiClient(app).getOnlineStatus(app.getSessionId(), new ArrayList<>(ids));
        return status.getInt(String.valueOf(userId));
    }

    @Test
    public void chosenStatusAndHeadlineAreReadBackFromTheServer() throws Exception {
        open(false);
        // The screen starts with the headline already stored for the account.
        assertEquals("Hello from Berlin", ((EditText) view.findViewById(R.id.txtStatus)).getText().toString());
        save(2, "Out cycling");
        assertTrue(view.isFinishing());
        // The row chosen at position 2 must come back as status 2 for user 1.
        assertEquals(2, statusOnServer(1));
        assertEquals("Out cycling", new ApiClient(app).getProfile(1).getHeadline());
        assertEquals("Out cycling", app.getSessionToken());
    }

    @Test
    public void invisibleIsOfferedToPremiumUsersOnly() {
        open(false);
        // A free account sees four statuses; after open(true) marks the store paid, the list holds
        // five.
        assertEquals(4, ((ListView) view.findViewById(R.id.statusList)).getAdapter().getCount());
        open(true);
        assertEquals(5, ((ListView) view.findViewById(R.id.statusList)).getAdapter().getCount());
    }

    @Test
    public void tooShortHeadlineIsRefusedWithTheServersMinimum() throws Exception {
        open(false);
        save(1, "Hi");
        assertFalse(view.isFinishing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // "Hi" has two characters; the alert must name 3, the server's minimum, followed by a
        // newline.
        assertEquals(String.format(view.getString(R.string.HEADLINE_TOO_SHORT) + "\n", 3),
            shadowOf(dialog).getMessage().toString());
        assertEquals("Hello from Berlin", new ApiClient(app).getProfile(1).getHeadline());
        assertEquals(1, statusOnServer(1));
    }

    @Test
    public void aLostSessionShowsAnErrorInsteadOfASavedStatus() throws Exception {
        open(false);
        // The status is read while the session still exists, so it can be compared after the
        // failed save.
        int status = statusOnServer(1);
        synchronized (server.store) {
            // Emptying the store's sessions under its monitor invalidates the app's session
            // without changing the account.
            server.store.sessions.clear();
        }
        save(2, "Out cycling");
        assertFalse(view.isFinishing());
        assertEquals(view.getString(R.string.LBL_ERROR) + "\n",
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(status, statusOnServer(1));
    }
}
