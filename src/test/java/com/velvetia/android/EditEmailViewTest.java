/*
 * Changes anna's address through the edit-email screen against a fresh stub server. Each submit is
 * checked by the dialog or toast shown against the screen's string resources and by the address
 * stored for user 1, read under the Store's lock.
 */
package com.velvetia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class EditEmailViewTest {
    private StubServer server;
    private EditEmailView view;

    @Before
    public void setUp() {
        server = TestServer.fresh();
        TestServer.login("anna", "anna123");
        view = TestServer.open(EditEmailView.class, null).get();
    }

    @After
    public void tearDown() {
        TestServer.end();
    }

    private void submit(String mail, String repeat, String password) {
        ((EditText) view.findViewById(R.id.email_edit)).setText(mail);
        ((EditText) view.findViewById(R.id.email_repeat_edit)).setText(repeat);
        ((EditText) view.findViewById(R.id.password_edit)).setText(password);
        view.findViewById(R.id.btnUpdateEmail).performClick();
    }

    private String annasMail() {
        synchronized (server.store) {
            return server.store.users.get(1).mail;
        }
    }

    /**
     * ProgressDialog is an AlertDialog subclass, so the wait skips it and returns only the result
     * dialog that follows.
     */
    private AlertDialog waitForDialog() {
        TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
            && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        return dialog;
    }

    @Test
    public void newMailEnteredTwiceIsStored() {
        submit("anna.new@example.org", "anna.new@example.org", "anna123");
        AlertDialog dialog = waitForDialog();
        assertEquals(view.getString(R.string.EDIT_EMAIL_SUCCESS), shadowOf(dialog).getMessage().toString());
        assertEquals("anna.new@example.org", annasMail());
    }

    @Test
    public void mismatchGetsTheScreensMessageAndSendsNothing() {
        submit("anna.new@example.org", "anna.neu@example.org", "anna123");
        // A mismatch is caught on the screen: only a toast, no dialog at all, and the seeded
        // address stays.
        assertEquals(view.getString(R.string.EDIT_EMAIL_EMAILS_DONT_MATCH), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("anna@example.org", annasMail());
    }

    @Test
    public void serverRefusalsShowTheirMessages() {
        // bea's address already belongs to another user, so the server refuses it.
        submit("bea@example.org", "bea@example.org", "anna123");
        assertEquals(view.getString(R.string.MSG_10081004), shadowOf(waitForDialog()).getMessage().toString());
        // Clears the recorded dialogs so the next wait cannot return the first refusal again.
        ShadowAlertDialog.reset();
        submit("anna.new@example.org", "anna.new@example.org", "wrong");
        // The second refusal comes from the wrong password; after both, the address is unchanged.
        assertEquals(view.getString(R.string.MSG_10081002), shadowOf(waitForDialog()).getMessage().toString());
        assertEquals("anna@example.org", annasMail());
    }
}
