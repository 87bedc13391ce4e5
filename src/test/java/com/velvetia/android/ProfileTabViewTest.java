/*
 * Tests the ProfileTabView main screen: logging in to it, its tabs and user list pages, the rating
 * prompt and extras from pushes. Each test starts a fresh stub server. login logs in through
 * ApiClient without the Login screen, and loggedIn then opens the screen with no intent. tab
 * clicks a child of the tab strip by index and idles the main looper. shownPage finds the one
 * resumed, visible fragment that holds a usersList, shownList waits until that list has enough
 * users, and names reads usernames from the adapter items.
 */
package com.velvetia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.api2.ApiClient;
import app.forum2.RadarTab;
import app.model.UserProfile;
import stubserver.Store;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileTabViewTest {
    // tab order of ProfileTabView
    private static final int FRIENDS = 5, VISITORS = 6, FAVOURITES = 7, ALL_USERS = 8;

    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.fresh();
    }

    @After
    public void tearDown() {
        TestServer.end();
    }

    @Test
    public void loginOpensTheTabsAndStartsTheSessionRefresh() {
        Login login = TestServer.open(Login.class, null).get();
        ((EditText) login.findViewById(R.id.loginUsername)).setText("anna");
        ((EditText) login.findViewById(R.id.loginPassword)).setText("anna123");
        login.findViewById(R.id.btnLogin).performClick();
        // Login finishes itself after starting the main screen, so the started intent can be read
        // then.
        TestServer.waitFor(() -> login.isFinishing());
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(ProfileTabView.class.getName(), main.getComponent().getClassName());

        ProfileTabView view = TestServer.open(ProfileTabView.class, main).get();
        ViewGroup tabs = view.findViewById(R.id.profile_tabs);
        // Ten tabs, with the visitors label at index 6.
        assertEquals(10, tabs.getChildCount());
        assertEquals(view.getString(R.string.VISITORS), ((TextView) tabs.getChildAt(VISITORS)).getText().toString());
        // the radar comes first
        assertTrue(view.getSupportFragmentManager().findFragmentById(R.id.profile_tab_content) instanceof RadarTab);
        // The refresh layout shows with the radar.
        assertEquals(View.VISIBLE, view.refreshSpatialLayout.getVisibility());
        List<String> services = new ArrayList<>();
        // Drains every recorded service start, since others may be queued too; the loop ends when
        // none is left.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            services.add(started.getComponent().getClassName());
        }
        assertTrue(services.contains(SessionRefreshService.class.getName()));
    }

    @Test
    public void ratingPromptOnTheThirdResumeTwoDaysLaterSendsFourStarsToFeedback() {
        login("anna", "anna123");
        // Creating the screen resumes it once; the pause and resume make the second.
        ActivityController<ProfileTabView> main = TestServer.open(ProfileTabView.class, null);
        main.pause().resume();
        // three days pass (the prompt reads the wall clock)
        SharedPreferences stamps = main.get().getSharedPreferences("GOOGLE_PLAY_RATING", Context.MODE_PRIVATE);
        String last = "SHARED_PREF_KEY_LAST_TIME_DIALOG_SHOWN";
        // Moves the stored time of the last prompt three days back; a missing stamp reads as 0 and
        // becomes negative.
        stamps.edit().putLong(last, stamps.getLong(last, 0) - Duration.ofDays(3).toMillis()).apply();
        // This third resume shows the prompt.
        main.pause().resume();
        // Ten seconds cover the delay before the prompt appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        AlertDialog rating = (AlertDialog) ShadowDialog.getShownDialogs().stream()
            .filter(d -> d.isShowing() && d.findViewById(R.id.imageView4) != null).findFirst().orElseThrow();
        rating.findViewById(R.id.imageView4).performClick();
        // With four stars the positive button leads to GiveFeedback.
        rating.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GiveFeedback.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void userTabsShowVisitorsFavouritesAndFriends() {
        // The Store lists carla as visitor and friend and bea as favourite of user 1.
        ProfileTabView view = loggedIn("anna", "anna123");
        assertEquals(List.of("carla"), namesOfTab(view, VISITORS));
        assertEquals(List.of("bea"), namesOfTab(view, FAVOURITES));
        assertEquals(List.of("carla"), namesOfTab(view, FRIENDS));
    }

    @Test
    public void allUsersTabListsEveryoneForAPaidUser() {
        // setPaid(1) makes user 1 a paid user.
        server.store.setPaid(1);
        ProfileTabView view = loggedIn("anna", "anna123");
        // The list holds the other users, not user 1.
        assertEquals(List.of("bea", "carla"), namesOfTab(view, ALL_USERS));
    }

    @Test
    public void allUsersTabOpensThePurchaseScreenForAnUnpaidUser() {
        login("anna", "anna123");
        ActivityController<ProfileTabView> controller = TestServer.open(ProfileTabView.class, null);
        ProfileTabView view = controller.get();
        tab(view, ALL_USERS);
        // For an unpaid user the tab opens the purchase screen with allFlag "activeV".
        Intent next = shadowOf(view).getNextStartedActivity();
        assertEquals(PurchaseRestoreActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("activeV", next.getStringExtra("allFlag"));
        // back from the purchase screen the page shows the benefits text and doesn't open it again
        controller.pause().stop();
        TestServer.open(PurchaseRestoreActivity.class, next).get().finish();
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // No second purchase screen starts on return.
        assertNull(shadowOf(view).getNextStartedActivity());
        TextView empty = shownPage(view).findViewById(R.id.txtNoUsers);
        assertEquals(view.getString(R.string.BENEFITS_ALLUSER_TEXT), empty.getText().toString());
    }

    @Test
    public void visitorsBeyondTheSecondNeedPro() {
        addUser(4, "dora");
        addUser(5, "emma");
        long now = System.currentTimeMillis();
        // Visits keyed "2:1" to "5:1" let users 2 to 5 visit user 1, one second apart, with user 2
        // the newest.
        server.store.visits.put("2:1", now - 1000);
        server.store.visits.put("3:1", now - 2000);
        server.store.visits.put("4:1", now - 3000);
        server.store.visits.put("5:1", now - 4000);
        ProfileTabView view = loggedIn("anna", "anna123");
        tab(view, VISITORS);
        // Waits for all four visitors.
        ListView list = shownList(view, VISITORS, 4);
        assertEquals(4, list.getAdapter().getCount());
        // the third row and those after it hide the name and lead to the purchase screen
        TestServer.waitFor(() -> list.getChildCount() > 2);
        assertEquals("bea", rowName(list, 0));
        // The third visitor's name is cut to two letters followed by " ***".
        assertEquals("do ***", rowName(list, 2));
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent next = shadowOf(view).getNextStartedActivity();
        assertEquals(PurchaseRestoreActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getStringExtra("visitorsFlag"));
    }

    @Test
    public void visitorNotificationReloadsTheVisitors() {
        ProfileTabView view = loggedIn("anna", "anna123");
        assertEquals(List.of("carla"), namesOfTab(view, VISITORS));
        // A new visit from user 2, then the VISITORS_REFRESH broadcast makes the page reload.
        server.store.visits.put("2:1", System.currentTimeMillis());
        LocalBroadcastManager.getInstance(view).sendBroadcast(new Intent("VISITORS_REFRESH"));
        // Waits until the second visitor appears.
        ListView list = shownList(view, VISITORS, 2);
        assertEquals(List.of("bea", "carla"), names(list.getAdapter()));
    }

    @Test
    public void pushExtrasOpenTheirScreens() {
        login("anna", "anna123");
        // String extras as a push carries them; the screen forwards to MessagesView with the id as
        // the int 2.
        Intent message = new Intent(RuntimeEnvironment.getApplication(), ProfileTabView.class)
                .putExtra("action", "NEW_MESSAGE").putExtra("userid", "2");
        ProfileTabView view = TestServer.open(ProfileTabView.class, message).get();
        Intent next = shadowOf(view).getNextStartedActivity();
        assertEquals(MessagesView.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("selectedUserId", 0));

        // The forum answer extras are forwarded to ForumPageThread as the ints 10 and 200 and the
        // long 202.
        Intent answer = new Intent(RuntimeEnvironment.getApplication(), ProfileTabView.class)
                .putExtra("action", "NEW_FORUM_ANSWER").putExtra("forumid", "10").putExtra("threadid", "200")
                .putExtra("forumjumpid", "202");
        view = TestServer.open(ProfileTabView.class, answer).get();
        next = shadowOf(view).getNextStartedActivity();
        assertEquals(ForumPageThread.class.getName(), next.getComponent().getClassName());
        assertEquals(10, next.getIntExtra("forumId", 0));
        assertEquals(200, next.getIntExtra("forumThreadId", 0));
        assertEquals(202L, next.getLongExtra("forumJumpId", -1));
    }

    // ---------------------------------------------------------------- helpers

    /** Logs in as Login does, against the store this test prepared. */
    private static void login(String user, String password) {
        // Fails the test unless the login response has a sessionid.
        assertTrue(new ApiClient((VelvetiaApp) RuntimeEnvironment.getApplication()).login(user, password).has("sessionid"));
    }

    private static ProfileTabView loggedIn(String user, String password) {
        login(user, password);
        return TestServer.open(ProfileTabView.class, null).get();
    }

    private static void tab(ProfileTabView view, int index) {
        ((ViewGroup) view.findViewById(R.id.profile_tabs)).getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> namesOfTab(ProfileTabView view, int index) {
        tab(view, index);
        return names(shownList(view, index, 1).getAdapter());
    }

    /** The one user list page shown (and resumed), else null. */
    private static View shownPage(ProfileTabView view) {
        List<View> shown = new ArrayList<>();
        for (Fragment f : view.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getView().findViewById(R.id.usersList) != null && f.isResumed() && f.isVisible()) {
                shown.add(f.getView());
            }
        }
        // Null when no page or more than one page shows, so shownList keeps waiting through page
        // changes.
        return shown.size() == 1 ? shown.get(0) : null;
    }

    /** The list of the page shown, once it holds at least the given number of users. */
    private static ListView shownList(ProfileTabView view, int index, int atLeast) {
        // One-element array so the lambda can hand the list out.
        ListView[] found = new ListView[1];
        TestServer.waitFor(() -> {
            View page = shownPage(view);
            found[0] = page == null ? null : page.findViewById(R.id.usersList);
            // Also waits until the adapter exists and holds enough users.
            return found[0] != null && found[0].getAdapter() != null && found[0].getAdapter().getCount() >= atLeast;
        });
        assertNotNull("no list on tab " + index, found[0]);
        return found[0];
    }

    private static List<String> names(ListAdapter adapter) {
        List<String> names = new ArrayList<>();
        // Adapter items are UserProfile objects.
        for (int i = 0; i < adapter.getCount(); i++) names.add(((UserProfile) adapter.getItem(i)).getUsername());
        return names;
    }

    private static String rowName(ListView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.txtMessageRowUsername)).getText()
                .toString().split(" \\| ")[0];
    }

    private void addUser(int id, String name) {
        // The password and first name equal the name; the other fields get fixed values.
        Store.User u = new Store.User();
        u.id = id;
        u.name = name;
        u.pass = name;
        u.mail = name + "@example.org";
        u.age = 30;
        u.city = "Berlin";
        u.headline = "Hi";
        u.firstname = name;
        server.store.users.put(id, u);
    }
}
