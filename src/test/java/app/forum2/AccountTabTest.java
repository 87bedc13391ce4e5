/*
 * Drives the account page of the main tabbed screen against a stub server, with a logged-in
 * session for every test. After login, setUp opens the main screen and switches to the account
 * tab. Then the click helper renders a row, clicks it and returns the intent that the host
 * started. Most checks compare that intent's target class, then open the target with the same
 * intent to see that it stays open. Other tests change the store and log in again, reuse row views
 * across positions, or point the app at a store with no session while changing the email.
 */
package app.forum2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velvetia.android.CustomWebView;
import com.velvetia.android.DeleteAccountView;
import com.velvetia.android.EditEmailView;
import com.velvetia.android.EditPassView;
import com.velvetia.android.GiveFeedback;
import com.velvetia.android.Login;
import com.velvetia.android.ProfileTabView;
import com.velvetia.android.PurchaseRestoreActivity;
import com.velvetia.android.R;
import com.velvetia.android.TestServer;
import com.velvetia.android.UploadPhotoView;
import com.velvetia.android.VelvetiaApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api2.ApiClient;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTabTest {
    /**
     * Created anew for each test; its store is read for the campaign link and changed to mark the
     * account paid.
     */
    private StubServer server;
    /**
     * Holds the live session id that the web-page links must carry.
     */
    private VelvetiaApp app;
    /**
     * Replaced each time openAccountTab runs, so after a re-login the tests look at the new
     * screen.
     */
    private ProfileTabView host;

    @Before
    public void setUp() {
        // The fresh server has to exist before login so that the session is stored in this test's
        // store.
        server = TestServer.fresh();
        app = TestServer.login("anna", "anna123");
        openAccountTab();
    }

    @After
    public void tearDown() {
        TestServer.end();
    }

    private void openAccountTab() {
        // Opened without an intent; get() returns the created activity.
        host = TestServer.open(ProfileTabView.class, null).get();
        // the last tab of the main screen is the account page
        ViewGroup tabs = host.findViewById(R.id.profile_tabs);
        // Clicks the last child of the tab strip, so this relies on the account tab staying last.
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        // The tab content may be built later, so this polls until the account list exists instead
        // of reading it at once.
        TestServer.waitFor(() -> host.findViewById(R.id.profileDataList) != null);
        // The empty loop drains every intent started so far, such as those from opening the
        // screen, so that click() sees only what a row starts.
        while (shadowOf(host).getNextStartedActivity() != null) {
            // only the rows' screens count
        }
    }

    private Intent click(int listId, int position) {
        ListView list = host.findViewById(listId);
        // A fresh row view is built with no view to reuse, and the position is passed as both
        // position and id so that the list's item listener runs as for a real tap.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Returns null when the click started nothing, so callers fail on the null intent.
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void eachRowOpensItsScreen() {
        // Expected target per row in list order: 0 photo upload, 1–6 web pages, 7 email, 8
        // password, 9 account deletion; the array length sets how many rows are checked.
        Class<?>[] menu = {UploadPhotoView.class, CustomWebView.class, CustomWebView.class, CustomWebView.class,
            CustomWebView.class, CustomWebView.class, CustomWebView.class, EditEmailView.class, EditPassView.class,
            DeleteAccountView.class};
        for (int i = 0; i < menu.length; i++) {
            Intent intent = click(R.id.profileDataList, i);
            assertEquals("row " + i, menu[i].getName(), intent.getComponent().getClassName());
            if (menu[i] == CustomWebView.class) {
                // Every web-page row must embed the current session id in its link extra.
                assertTrue(intent.getStringExtra("link").contains("sessionID=" + app.getSessionId()));
            }
            // Opening the target with the captured intent and checking isFinishing catches screens
            // that close at once when their extras are wrong.
            assertFalse("row " + i, TestServer.open(menu[i].asSubclass(android.app.Activity.class), intent)
                .get().isFinishing());
        }
        Intent feedback = click(R.id.accountList3, 0);
        assertEquals(GiveFeedback.class.getName(), feedback.getComponent().getClassName());
        assertFalse(TestServer.open(GiveFeedback.class, feedback).get().isFinishing());
        // Rows 1 to 3 of the third list open web pages; row 0 is the feedback screen checked
        // above.
        for (int i = 1; i < 4; i++) {
            assertEquals(CustomWebView.class.getName(), click(R.id.accountList3, i).getComponent().getClassName());
        }
        // The four rows of the second list hand an http(s) address to a view intent instead of
        // opening an app screen.
        for (int i = 0; i < 4; i++) {
            Intent social = click(R.id.accountList2, i);
            assertEquals(Intent.ACTION_VIEW, social.getAction());
            assertTrue(social.getDataString().startsWith("http"));
        }
        host.findViewById(R.id.btnPremiumSubscription).performClick();
        assertEquals(PurchaseRestoreActivity.class.getName(),
            shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // the campaign sent with the login
        assertEquals("Summer meet-up", ((TextView) host.findViewById(R.id.campaignTextView)).getText().toString());
        // The campaign link must be the store's campaign link followed by a query that starts with
        // the session id.
        host.findViewById(R.id.btnCampaign).performClick();
        assertTrue(shadowOf(host).getNextStartedActivity().getStringExtra("link").startsWith(server.store.campaignLink + "?sessionID="));
    }

    @Test
    public void premiumStatusFollowsThePaymentState() {
        assertEquals(host.getString(R.string.INACTIVE), ((TextView) host.findViewById(R.id.txtProStatus)).getText().toString());
        // The screen only learns the new payment state through a new login, so the test logs in
        // again and reopens the tab.
        server.store.setPaid(1);
        new ApiClient(app).login("anna", "anna123");
        openAccountTab();
        assertEquals(host.getString(R.string.ACTIVE), ((TextView) host.findViewById(R.id.txtProStatus)).getText().toString());
    }

    @Test
    public void recycledMenuRowsTakeTheFormOfTheirPosition() {
        ListView list = host.findViewById(R.id.profileDataList);
        // outside the German locale the identity row is empty; the list may hand it on to another row
        View empty = list.getAdapter().getView(2, null, list);
        // Row 2's view is offered for reuse at position 0; the adapter must still build row 0's
        // own titled layout.
        View row = list.getAdapter().getView(0, empty, list);
        assertEquals(host.getString(R.string.UPLOAD_PROFILE_PHOTO),
            ((TextView) row.findViewById(R.id.txtLegalNoticeTitle)).getText().toString());
        // and a text row handed on to the identity row leaves it empty
        assertNull(list.getAdapter().getView(2, row, list).findViewById(R.id.txtLegalNoticeTitle));
    }

    @Test
    public void reloginMeetingNewTermsReturnsToLogin() {
        // The flag is static and outlives each test, so it is reset here and again at the end.
        Login.checkedUser = false;
        // a fresh store knows no session (the old one is lost) and asks for newer terms
        TestServer.fresh().store.termsDate = "2099-01-01";
        // Row 7 is the email editor, following the order in eachRowOpensItsScreen.
        Intent email = click(R.id.profileDataList, 7);
        EditEmailView view = TestServer.open(EditEmailView.class, email).get();
        ((android.widget.EditText) view.findViewById(R.id.email_edit)).setText("anna.new@example.org");
        ((android.widget.EditText) view.findViewById(R.id.email_repeat_edit)).setText("anna.new@example.org");
        ((android.widget.EditText) view.findViewById(R.id.password_edit)).setText("anna123");
        // The request goes to a store that holds no session; the app is expected to end on the
        // login screen instead of confirming the change.
        view.findViewById(R.id.btnUpdateEmail).performClick();
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled. The intent is read from
        // the application's shadow because the app, not the email screen, starts Login.
        TestServer.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        assertEquals(Login.class.getName(), next[0].getComponent().getClassName());
        // The session id is cleared to an empty string rather than kept from the old store.
        assertEquals("", app.getSessionId());
        Login.checkedUser = false;
    }
}
