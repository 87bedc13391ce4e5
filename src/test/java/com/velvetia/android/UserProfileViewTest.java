/*
 * Opens other users' profiles and galleries the way the app's own screens do, and checks what
 * reaches the stub server. login reseeds the store, logs a user in and adds bea's second public
 * picture 105. open starts the profile through AppHelper, takes the started intent from the shadow
 * application with next, runs that intent as a screen and waits until the profile has loaded. The
 * other helpers drive dialogs, popup menus, swipes and the complaint screen; the tests read
 * favourites, friend requests, blocks and complaints from the store's maps, keyed "viewer:target".
 */
package com.velvetia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import app.api2.AppHelper;
import profile.ProfileDetailsFragment;
import stubserver.Store;
import stubserver.StubServer;
import zoom.ZoomableImageView;

@RunWith(RobolectricTestRunner.class)
public class UserProfileViewTest {
    private StubServer server;
    private VelvetiaApp app;

    /** Logs in (on a freshly seeded store) and gives bea a second public picture. */
    private void login(String user) {
        server = TestServer.fresh();
        app = TestServer.login(user, user + "123");
        // Store.Pic fields are set directly: id 105, owner 2 (bea), and public because priv is
        // left at its default.
        Store.Pic pic = new Store.Pic();
        pic.id = "105";
        pic.owner = 2;
        pic.color = 0x336699;
        server.store.pics.put(pic.id, pic);
    }

    @After
    public void tearDown() {
        TestServer.end();
    }

    /** Opens a user as lists, radar, chat and forum do, and waits until the profile tab is filled. */
    private UserProfileView open(int userId, String name) {
        // The profile is started through the app as lists and chat start it, so the intent comes
        // from AppHelper and not from the test.
        AppHelper.openUserProfile(app, userId, name, app.isIdCardConfirmed());
        UserProfileView view = TestServer.open(UserProfileView.class, next(UserProfileView.class)).get();
        TextView city = view.findViewById(R.id.cityDistance);
        // The city line gets its "/ distance" part only once the profile data has arrived, so it
        // marks the tab as loaded.
        TestServer.waitFor(() -> city.getText().toString().contains("/"));
        return view;
    }

    private Intent next(Class<? extends Activity> screen) {
        // getNextStartedActivity takes the intent off the queue, so each started screen can be
        // fetched only once.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(screen.getSimpleName() + " not started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private ZoomableImageView picture(Activity activity, int index) {
        // Profile pictures carry view ids counted down from Integer.MAX_VALUE, so index 0 is
        // MAX_VALUE and index 1 is MAX_VALUE - 1.
        return activity.findViewById(Integer.MAX_VALUE - index);
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The latest dialog shows this message (a loading dialog may still be up before it). */
    private static boolean showing(String message) {
        AlertDialog d = dialog();
        // String.valueOf turns a null message into "null" instead of throwing while a loading
        // dialog without a message is still the latest.
        return d != null && d.isShowing() && message.equals(String.valueOf(shadowOf(d).getMessage()));
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs what the button's handler posted, such as started screens or requests.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private void chooseMenuItem(UserProfileView view, int title) {
        view.findViewById(R.id.menu_button).performClick();
        ListView list = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are matched by title text, so a change to the strings changes which item is
            // found.
            if (view.getString(title).contentEquals(((MenuItem) list.getAdapter().getItem(i)).getTitle())) {
                // performItemClick with a null view still reaches the list's item click listener.
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no menu item " + view.getString(title));
    }

    private static void fling(Activity activity, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        // Down, a midway move and up, 10 ms apart at y 200, make one quick horizontal swipe; fromX
        // below toX swipes right, as from 100 to 300.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 200, 0));
    }

    private static void clickText(Activity activity, int text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
        // The first view whose text matches is clicked, so the string must appear once on screen
        // to hit the intended view.
        found.get(0).performClick();
    }

    private static <T extends Fragment> T fragment(UserProfileView view, Class<T> type) {
        for (Fragment f : view.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type.getSimpleName());
    }

    private static String rowText(ListAdapter adapter, int position, int textId) {
        // Each row is built afresh with no parent view, which is enough to read its text.
        return ((TextView) adapter.getView(position, null, null).findViewById(textId)).getText().toString();
    }

    private ComplaintView sendComplaint(Intent intent, String text) {
        ComplaintView complaint = TestServer.open(ComplaintView.class, intent).get();
        ((EditText) complaint.findViewById(R.id.complaint_edit)).setText(text);
        complaint.findViewById(R.id.btnSendComplaint).performClick();
        // The send button asks for confirmation, and the positive button sends.
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        return complaint;
    }

    @Test
    public void profileShowsNameAgeCityDetailsAndQuestions() {
        login("anna");
        UserProfileView view = open(2, "bea");

        assertEquals("bea", view.title.getText().toString());
        assertTrue(((TextView) view.findViewById(R.id.unamesexrelationwork)).getText().toString().startsWith("Bea /"));
        assertTrue(((TextView) view.findViewById(R.id.cityDistance)).getText().toString().matches("Berlin / [0-9.]+ km"));
        assertEquals("Coffee and books", ((TextView) view.findViewById(R.id.headLineTextView)).getText().toString());

        ListAdapter details = ((ListView) fragment(view, ProfileDetailsFragment.class).getView()).getAdapter();
        // Row 1 of the details list holds name and age, and row 3 the city label and value.
        assertEquals("bea [34]", rowText(details, 1, R.id.txtUserDataValue));
        assertEquals(view.getString(R.string.CITY), rowText(details, 3, R.id.txtUserDataName));
        assertEquals("Berlin", rowText(details, 3, R.id.txtUserDataValue));

        ListView questions = view.findViewById(R.id.questionsList);
        // The questions list gets its adapter only after a later reply, so the test waits for it.
        TestServer.waitFor(() -> questions.getAdapter() != null);
        assertEquals(1, questions.getAdapter().getCount());
        assertEquals(view.getString(R.string.MOTTO), rowText(questions.getAdapter(), 0, R.id.txtQuestion));
        assertEquals("Carpe diem", rowText(questions.getAdapter(), 0, R.id.txtAnswer));
    }

    @Test
    public void removedUsersProfileIsNotFound() {
        login("anna");
        // carla, user 3, is removed so the server no longer finds her profile.
        server.store.users.remove(3);
        AppHelper.openUserProfile(app, 3, "carla", app.isIdCardConfirmed());
        UserProfileView view = TestServer.open(UserProfileView.class, next(UserProfileView.class)).get();
        TestServer.waitFor(view::isFinishing);
        assertTrue(view.isFinishing());
        assertEquals(view.getString(R.string.PROFILE_NOT_FOUND), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void picturesShowAndSwipe() {
        login("anna");
        UserProfileView view = open(2, "bea");
        TestServer.waitFor(() -> picture(view, 0).isSourceSet());
        assertEquals("102", picture(view, 0).getTag());

        // The right arrow moves to bea's second picture, 105, and then hides because no further
        // picture follows.
        view.findViewById(R.id.image_button_right).performClick();
        TestServer.waitFor(() -> picture(view, 1) != null && picture(view, 1).isSourceSet());
        assertEquals("105", picture(view, 1).getTag());
        assertEquals(View.GONE, view.findViewById(R.id.image_button_right).getVisibility());

        // a tap on the picture opens the gallery there; a swipe goes back to the first picture
        ((View) picture(view, 1).getParent()).performClick();
        PicturesProfileGalleryView gallery = TestServer.open(PicturesProfileGalleryView.class,
                next(PicturesProfileGalleryView.class)).get();
        assertEquals(1, gallery.currentIndex);
        // A right swipe from the second picture goes back to index 0; the second swipe shows there
        // is no wrap-around past the first.
        fling(gallery, 100, 300);
        assertEquals(0, gallery.currentIndex);
        TestServer.waitFor(() -> gallery.currentImageView.isSourceSet());
        fling(gallery, 100, 300);
        assertEquals(0, gallery.currentIndex);
    }

    @Test
    public void seeAllListsThePicturesAndShowsTheChosenOne() {
        login("anna");
        open(2, "bea");
        // a picture in a chat opens the gallery so
        app.setNearbyList(new ArrayList<>(Arrays.asList("102", "105")));
        Intent chat = new Intent(app, PicturesGalleryView.class).putExtra("picId", "102");
        ActivityController<PicturesGalleryView> gallery =
                TestServer.open(PicturesGalleryView.class, chat);

        clickText(gallery.get(), R.string.SEE_ALL);
        SeeAllImage seeAll = TestServer.open(SeeAllImage.class, next(SeeAllImage.class)).get();
        GridView grid = seeAll.findViewById(R.id.usersGridView1);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("bea", ((TextView) seeAll.findViewById(R.id.txtProfileTitle1)).getText().toString());

        // Choosing position 1 closes the grid; the gallery is then brought back through stop and
        // restart, as when a screen above it finishes, and must show 105.
        grid.performItemClick(null, 1, 1);
        assertTrue(seeAll.isFinishing());
        gallery.pause().stop().restart().resume();
        assertEquals("105", ((View) gallery.get().findViewById(R.id.picturesGallery)).getTag());
    }

    @Test
    public void favouriteAddsTheUserOnTheServer() {
        login("anna");
        UserProfileView view = open(3, "carla");
        view.findViewById(R.id.favorites_button).performClick();
        // Carla is favourited right away, and a dialog with the add-friend text follows.
        TestServer.waitFor(() -> server.store.favs.containsKey("1:3"));
        TestServer.waitFor(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.txtAddFriend) != null);
        assertNotNull(dialog().findViewById(R.id.txtAddFriend));
        assertEquals(R.drawable.button_favorites_full,
                shadowOf(((android.widget.ImageView) view.findViewById(R.id.favorites_image)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void friendRequestReachesTheServer() {
        login("anna");
        UserProfileView view = open(2, "bea");
        view.findViewById(R.id.favorites_button).performClick();
        ((RadioButton) dialog().findViewById(R.id.AddFriend)).setChecked(true);
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        TestServer.waitFor(() -> server.store.friendRequests.containsKey("1:2"));
        assertTrue(server.store.friendRequests.containsKey("1:2"));
        assertTrue(server.store.favs.containsKey("1:2"));
    }

    @Test
    public void blockAndUnblockChangeTheServerState() {
        login("anna");
        UserProfileView view = open(2, "bea");
        chooseMenuItem(view, R.string.BLOCK_USER);
        // Blocking closes the profile, so the test waits for it to finish before reading the
        // store.
        TestServer.waitFor(view::isFinishing);
        assertTrue(server.store.blocks.containsKey("1:2"));
        assertFalse("a block drops the favourite", server.store.favs.containsKey("1:2"));

        // A second profile screen for bea now offers the unblock item.
        UserProfileView again = open(2, "bea");
        chooseMenuItem(again, R.string.UNBLOCK_USER);
        TestServer.waitFor(() -> !server.store.blocks.containsKey("1:2"));
        assertFalse(server.store.blocks.containsKey("1:2"));
    }

    @Test
    public void limitsOfNonPremiumUsersOfferThePurchase() {
        login("anna");
        // Nine favourites and five blocks put anna at her non-premium limits, so the tenth
        // favourite and the sixth block are both refused; the stored values are never read.
        for (int i = 0; i < 9; i++) server.store.favs.put("1:" + (100 + i), 0L);
        for (int i = 0; i < 5; i++) server.store.blocks.put("1:" + (200 + i), 0L);
        UserProfileView view = open(3, "carla");
        view.findViewById(R.id.favorites_button).performClick();
        // The limit message is two strings joined by a space.
        String limit = view.getString(R.string.STORAGE_LIMIT) + " " + view.getString(R.string.UNLOCK_STORAGE_LIMIT);
        TestServer.waitFor(() -> showing(limit));
        assertEquals(limit, shadowOf(dialog()).getMessage().toString());
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        next(PurchaseRestoreActivity.class);
        assertFalse(server.store.favs.containsKey("1:3"));

        chooseMenuItem(view, R.string.BLOCK_USER);
        // This refusal text is compared as a literal rather than from the app's strings.
        TestServer.waitFor(() -> showing("You can block at most 5 users."));
        assertEquals("You can block at most 5 users.", shadowOf(dialog()).getMessage().toString());
        assertFalse(view.isFinishing());
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        next(PurchaseRestoreActivity.class);
    }

    @Test
    public void profileReportReachesTheServer() {
        login("anna");
        UserProfileView view = open(2, "bea");
        chooseMenuItem(view, R.string.REPORT_USER);
        ComplaintView complaint = sendComplaint(next(ComplaintView.class), "Spam profile");
        TestServer.waitFor(complaint::isFinishing);
        assertEquals(1, server.store.complaints.size());
        Map<String, String> c = server.store.complaints.get(0);
        // Profile reports go out as type 2 with the reported user's id.
        assertEquals("2", c.get("type"));
        assertEquals("2", c.get("uid"));
        assertEquals("Spam profile", c.get("text"));
    }

    @Test
    public void pictureReportReachesTheServer() {
        login("anna");
        app.setNearbyList(new ArrayList<>(Arrays.asList("102", "105")));
        Intent intent = new Intent(app, PicturesProfileGalleryView.class).putExtra("picId", "102").putExtra("userID", 2);
        ActivityController<PicturesProfileGalleryView> gallery =
                TestServer.open(PicturesProfileGalleryView.class, intent);
        // A left swipe from 300 to 100 moves from 102 to 105, the picture then reported.
        fling(gallery.get(), 300, 100);
        gallery.get().reportButton.performClick();
        ComplaintView complaint = sendComplaint(next(ComplaintView.class), "Not her picture");
        TestServer.waitFor(complaint::isFinishing);
        // Returning from ComplaintView through stop, restart and resume must keep the index at 1.
        gallery.pause().stop().restart().resume();
        assertEquals("back from the report, the gallery stays at the second picture", 1, gallery.get().currentIndex);
        Map<String, String> c = server.store.complaints.get(0);
        // Picture reports go out as type 1 with the user and picture ids.
        assertEquals("1", c.get("type"));
        assertEquals("2", c.get("uid"));
        assertEquals("105", c.get("picid"));
    }

    @Test
    public void chatGalleryReportsTheShownPictureAndKeepsIt() {
        login("anna");
        app.setNearbyList(new ArrayList<>(Arrays.asList("101", "102")));
        // an id the list doesn't hold starts at the first picture
        Intent chat = new Intent(app, PicturesGalleryView.class).putExtra("picId", "0");
        ActivityController<PicturesGalleryView> gallery =
                TestServer.open(PicturesGalleryView.class, chat);
        View picture = gallery.get().findViewById(R.id.picturesGallery);
        assertEquals("101", picture.getTag());
        fling(gallery.get(), 300, 100);
        // The left swipe moves the picture view, the same view object, on to 102.
        assertEquals("102", picture.getTag());

        clickText(gallery.get(), R.string.REPORT);
        Intent report = next(ComplaintView.class);
        // The report screen is started with the id of the picture on show.
        assertEquals("102", report.getStringExtra("pictureId"));
        gallery.pause().stop().restart().resume();
        assertEquals("102", picture.getTag());
    }

    @Test
    public void emptyReportShowsTheServersMessageAndCancelStopsTheSpinner() {
        login("anna");
        Intent intent = new Intent(app, ComplaintView.class).putExtra("userID", 2).putExtra("complaintType", 2);
        // Whitespace alone is sent on by the app and refused by the server, whose message is
        // shown.
        ComplaintView complaint = sendComplaint(intent, "  ");
        TestServer.waitFor(() -> "text is empty".equals(String.valueOf(shadowOf(dialog()).getMessage())));
        assertEquals("text is empty", shadowOf(dialog()).getMessage().toString());
        assertFalse(complaint.isFinishing());
        assertTrue(server.store.complaints.isEmpty());

        // The second send brings up the confirmation again; cancelling it must hide the progress
        // spinner and send nothing.
        complaint.findViewById(R.id.btnSendComplaint).performClick();
        click(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(View.GONE, complaint.findViewById(R.id.complaint_progress).getVisibility());
        assertTrue(server.store.complaints.isEmpty());
    }

    @Test
    public void adLoadsOnlyForNonPremiumUsers() {
        login("anna");
        assertNotNull(open(2, "bea").adRequest);

        // The paid mark only reaches the app through a login, so anna logs in again before the
        // second profile opens.
        server.store.setPaid(1);
        new app.api2.ApiClient(app).login("anna", "anna123");
        assertNull(open(2, "bea").adRequest);
    }

    @Test
    public void houseAccountOpensItsOwnProfilePage() {
        login("anna");
        // This id opens VelvetiaProfileView instead of UserProfileView.
        AppHelper.openUserProfile(app, 21634, "house", false);
        VelvetiaProfileView view = TestServer.open(VelvetiaProfileView.class, next(VelvetiaProfileView.class)).get();
        String url = shadowOf((android.webkit.WebView) view.findViewById(R.id.velvetiaProfileWebView)).getLastLoadedUrl();
        // The page URL must carry the current session id and a language parameter.
        assertTrue(url, url.contains("?sessionID=" + app.getSessionId() + "&language="));
    }
}
