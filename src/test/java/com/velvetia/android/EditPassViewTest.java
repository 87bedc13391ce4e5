/*
 * Changes anna's password through the edit-password screen, then checks the outcome by logging in
 * through ApiClient with the old or new password. Checks the screen makes itself show a toast and
 * open no dialog, while server answers arrive as an alert dialog that waitForMessage reads.
 */
package com.velvetia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api2.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class EditPassViewTest {
    private EditPassView view;

    @Before
    public void setUp() {
        TestServer.login("anna", "anna123");
        view = TestServer.open(EditPassView.class, null).get();
    }

    @After
    public void tearDown() {
        TestServer.end();
    }

    private void submit(String current, String next, String repeat) {
        ((EditText) view.findViewById(R.id.password_edit)).setText(current);
        ((EditText) view.findViewById(R.id.new_password_edit)).setText(next);
        ((EditText) view.findViewById(R.id.confirm_new_pass_edit)).setText(repeat);
        view.findViewById(R.id.btnUpdateEmail).performClick();
    }

    private String waitForMessage() {
        // Skips the ProgressDialog, itself an AlertDialog, so the message read is the result.
        TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
            && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        return shadowOf(dialog).getMessage().toString();
    }

    private static boolean loginWorks(String password) {
        VelvetiaApp app = (VelvetiaApp) RuntimeEnvironment.getApplication();
        // A login counts as working when the reply carries a sessionid field.
        return new ApiClient(app).login("anna", password).has("sessionid");
    }

    @Test
    public void newPasswordOfSixLetsTheNextLoginThrough() {
        // A six-character new password is accepted.
        submit("anna123", "secret", "secret");
        assertEquals(view.getString(R.string.EDIT_PASS_SUCCESS), waitForMessage());
        assertTrue(loginWorks("secret"));
    }

    @Test
    public void shortOrMismatchedPasswordIsRefusedBeforeSending() {
        // Five characters get the length message; the next submit differs only in letter case and
        // gets the match message, so the comparison is case-sensitive.
        submit("anna123", "short", "short");
        assertEquals(view.getString(R.string.MSG_NEWPASS_LENGTH), ShadowToast.getTextOfLatestToast());
        submit("anna123", "secret", "secreT");
        assertEquals(view.getString(R.string.MSG_NEWPASS_MATCH), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // Neither refusal reached the server: no dialog opened and the old password still logs in.
        assertTrue(loginWorks("anna123"));
    }

    @Test
    public void wrongCurrentPasswordGetsTheScreensMessage() {
        submit("wrong", "secret", "secret");
        assertEquals(view.getString(R.string.MSG_10091002), waitForMessage());
        // The refused change leaves the seeded password working.
        assertTrue(loginWorks("anna123"));
    }
}
