/*
 * Drives the ForumThreads activity under Robolectric against a stub server that each test starts
 * fresh and logs anna into, checking the thread list, group membership, new-thread posting, group
 * info and the boost marker. Tests open the page through open, which blocks until the recycler has
 * bound rows, so no assertion reads an empty adapter. The helpers lay out the recycler so view
 * holders exist, and they dispatch raw touch events to the views. Dialog messages are read and
 * cleared through alert, so each check sees only dialogs raised since the previous one. Seeded or
 * changed data lives in server.store and is replaced by the next setUp.
 */
package com.velvetia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.api2.ApiClient;
import stubserver.Store;
import stubserver.StubServer;

/** A forum's thread list as the groups tab opens it (extra forumMainId), logged in as anna. */
@RunWith(RobolectricTestRunner.class)
public class ForumThreadsTest {
    /**
     * Kept so tests can seed data into the stub server's store or inspect what the app sent to it.
     */
    private StubServer server;
    /**
     * The logged-in application, used as the context for intents and for reading which activities
     * were started.
     */
    private VelvetiaApp app;

    /**
     * Each test gets a new server and a new login, so a join or a new thread in one test cannot
     * change another test's counts.
     */
    @Before
    public void setUp() {
        server = TestServer.fresh();
        app = TestServer.login("anna", "anna123");
    }

    @After
    public void tearDown() {
        TestServer.end();
    }

    /**
     * Builds the intent the groups tab sends and waits until at least one row is bound; the wait's
     * condition never holds for a forum with no threads, so this helper is only used for forums
     * that have some.
     */
    private ForumThreads open(int forumMainId) {
        Intent intent = new Intent(app, ForumThreads.class).putExtra("forumMainId", forumMainId);
        ForumThreads page = TestServer.open(ForumThreads.class, intent).get();
        TestServer.waitFor(() -> rows(page).getAdapter().getItemCount() > 0);
        return page;
    }

    /**
     * Looked up on every call rather than cached, so it works on each page instance, including the
     * second page in the membership test.
     */
    private static RecyclerView rows(Activity page) {
        return page.findViewById(R.id.answers_recycler);
    }

    /**
     * findViewHolderForAdapterPosition has no holder until the recycler has been measured and laid
     * out, so this forces a 480×2000 px layout first; a row beyond that height would still have no
     * holder and the cast chain would throw.
     */
    private static String title(Activity page, int position) {
        RecyclerView list = rows(page);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.forum_cardview_threads_main_text1)).getText().toString();
    }

    /**
     * Sends exactly one event at (1,1) with the chosen action, not a down/up pair, straight to the
     * view's dispatch.
     */
    private static void touch(View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
    }

    /**
     * Returns null when no alert was shown, then resets the shadow's record; for example, after
     * the refused new-thread click is read, a second call returns null unless another dialog
     * appears.
     */
    private String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = dialog == null ? null : shadowOf(dialog).getMessage().toString();
        ShadowAlertDialog.reset();
        return message;
    }

    @Test
    public void listsTheForumsThreadsAndOpensOne() {
        // Forum 10 holds a single thread, "Welcome!", whose id the click below carries as 200.
        ForumThreads page = open(10);
        assertEquals("Chat", ((TextView) page.findViewById(R.id.forum_threads_title)).getText().toString());
        assertEquals(1, rows(page).getAdapter().getItemCount());
        assertEquals("Welcome!", title(page, 0));

        // ACTION_UP on the card starts ForumPageThread with forumId 10, the forumMainId the page
        // was opened with, and forumThreadId 200.
        touch(rows(page).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.forum_cardview_threads_main), MotionEvent.ACTION_UP);
        Intent thread = shadowOf(app).getNextStartedActivity();
        assertEquals(ForumPageThread.class.getName(), thread.getComponent().getClassName());
        assertEquals(10, thread.getIntExtra("forumId", 0));
        assertEquals(200, thread.getIntExtra("forumThreadId", 0));
    }

    @Test
    public void joiningTheGroupOpensPostingAndLeavingClosesIt() {
        ForumThreads page = open(12);
        TextView count = page.findViewById(R.id.channel_count_txt);
        View newThread = page.findViewById(R.id.forum_threads_new_button);
        // The member count fills in on its own after the rows, so the test waits for "2" before
        // acting on membership.
        TestServer.waitFor(() -> count.getText().toString().equals("2"));
        assertEquals("2", count.getText().toString());
        assertEquals("Picnic on Sunday", title(page, 0));

        // Before joining, the button raises the not-in-channel alert and starts nothing for
        // result.
        newThread.performClick();
        assertEquals(app.getString(R.string.FORUM_CHANNEL_ERROR_NOT_IN_CHANNEL), alert());
        assertNull(shadowOf(page).getNextStartedActivityForResult());

        // ACTION_DOWN on channel_count joins: the count goes from 2 to 3 and the store records
        // "ok" under the key "1:1".
        touch(page.findViewById(R.id.channel_count), MotionEvent.ACTION_DOWN);
        TestServer.waitFor(() -> count.getText().toString().equals("3"));
        assertEquals("ok", server.store.members.get("1:1"));
        newThread.performClick();
        // Once joined, the same button raises no alert and starts ForumThreadNew for result with
        // forumId 12.
        assertNull(alert());
        Intent create = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(ForumThreadNew.class.getName(), create.getComponent().getClassName());
        assertEquals(12, create.getIntExtra("forumId", 0));

        // opened again, the page learns the membership from the server
        ForumThreads again = open(12);
        TextView countAgain = again.findViewById(R.id.channel_count_txt);
        // The touch below has to act as a leave, so the test waits until the fresh page reports
        // getJoined() from the server and not only until the count shows.
        TestServer.waitFor(() -> countAgain.getText().length() > 0 && again.getJoined());
        touch(again.findViewById(R.id.channel_count), MotionEvent.ACTION_DOWN);
        // Leaving takes the count back to 2 and removes the "1:1" entry, after which posting is
        // refused again.
        TestServer.waitFor(() -> countAgain.getText().toString().equals("2"));
        assertNull(server.store.members.get("1:1"));
        again.findViewById(R.id.forum_threads_new_button).performClick();
        assertEquals(app.getString(R.string.FORUM_CHANNEL_ERROR_NOT_IN_CHANNEL), alert());
    }

    /**
     * Opens the new-thread screen from the intent the page started for result, fills title and
     * text and presses send with ACTION_DOWN; it returns without waiting, so callers can act while
     * the post is still in flight.
     */
    private ForumThreadNew write(ForumThreads page, String title, String text) {
        page.findViewById(R.id.forum_threads_new_button).performClick();
        Intent create = shadowOf(page).getNextStartedActivityForResult().intent;
        ForumThreadNew screen = TestServer.open(ForumThreadNew.class, create).get();
        ((EditText) screen.findViewById(R.id.thread_new_title)).setText(title);
        ((EditText) screen.findViewById(R.id.thread_new_text)).setText(text);
        touch(screen.findViewById(R.id.thread_new_button), MotionEvent.ACTION_DOWN);
        return screen;
    }

    @Test
    public void aNewThreadAppearsAtTheTopOfTheList() {
        // Forum 11 starts with one thread, so a successful post makes the count 2.
        ForumThreads page = open(11);
        ForumThreadNew screen = write(page, "Poems", "Any favourite poets?");
        // a second press while the first one is sent posts nothing
        touch(screen.findViewById(R.id.thread_new_button), MotionEvent.ACTION_DOWN);
        // Finishing the screen marks the end of the send; the store check below expects exactly
        // one "Poems" thread despite the double press.
        TestServer.waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        // The finished screen's result is handed to the page with receiveResult, as
        // onActivityResult would receive it, and the new thread is expected at position 0.
        shadowOf(page).receiveResult(new Intent(page, ForumThreadNew.class), Activity.RESULT_OK, result);

        assertEquals(2, rows(page).getAdapter().getItemCount());
        assertEquals("Poems", title(page, 0));
        // The threadId extra is a String, so it is parsed to look up the stored thread and confirm
        // its title.
        assertEquals("Poems", server.store.threads.get(Integer.parseInt(result.getStringExtra("threadId"))).title);
        assertEquals(1, server.store.threads.values().stream().filter(t -> "Poems".equals(t.title)).count());
    }

    @Test
    public void aThreadWithoutTitleGetsTheScreensMessage() {
        ForumThreadNew screen = write(open(11), "", "No title here");
        // The alert appears asynchronously, so the test waits for it; the screen must stay open
        // with its button enabled again for another try.
        TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("title is empty", alert());
        assertFalse(screen.isFinishing());
        assertTrue(screen.findViewById(R.id.thread_new_button).isEnabled());
    }

    @Test
    public void forumsThreeAndFourThousandSevenHundredFiftyFourNeedAConfirmedIdCard() {
        // Sets user 1 (anna) to idcard 0 in the store and logs in again, so the app picks up the
        // changed user before the page opens.
        server.store.users.get(1).idcard = 0;
        new ApiClient(app).login("anna", "anna123");
        // open cannot be used because this forum's list never gets rows here; the test waits for
        // the recycler to be hidden instead.
        ForumThreads page = TestServer.open(ForumThreads.class,
            new Intent(app, ForumThreads.class).putExtra("forumMainId", 4754)).get();
        TestServer.waitFor(() -> rows(page).getVisibility() == View.GONE);
        // Drops whatever dialog the page raised on opening, so the next alert() reads only the one
        // from the new-thread click.
        alert();
        page.findViewById(R.id.forum_threads_new_button).performClick();
        assertEquals(app.getString(R.string.FORUM_CHANNEL_ERROR_SAFE_PLACE), alert());
        assertNull(shadowOf(page).getNextStartedActivityForResult());
    }

    @Test
    public void groupInfoShowsTheGroupAndItsAdmin() {
        ForumThreads page = open(12);
        // The info icon starts GroupInfo for result with groupId 1, the group behind forum 12.
        touch(page.findViewById(R.id.channel_info_icon), MotionEvent.ACTION_DOWN);
        Intent info = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(1, info.getIntExtra("groupId", 0));
        GroupInfo screen = TestServer.open(GroupInfo.class, info).get();
        TextView admin = screen.findViewById(R.id.group_admin);
        // The admin name loads asynchronously; once it is filled, the progress view is expected to
        // be GONE.
        TestServer.waitFor(() -> admin.getText().length() > 0);
        assertEquals("bea", admin.getText().toString());
        assertEquals("Berlin group", ((TextView) screen.findViewById(R.id.group_title)).getText().toString());
        assertEquals("Meet-ups in Berlin", ((TextView) screen.findViewById(R.id.group_text)).getText().toString());
        assertEquals("Be nice", ((TextView) screen.findViewById(R.id.group_rules)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.groupinfo_progress).getVisibility());
    }

    @Test
    public void thread2369IsLeftOutOfTheList() {
        // A second thread in forum 10, with id 2369 and by user 2, is stored, yet the list still
        // shows only "Welcome!".
        Store.Thread hidden = new Store.Thread();
        hidden.id = 2369;
        hidden.main = 10;
        hidden.user = 2;
        hidden.title = "Hidden";
        server.store.threads.put(hidden.id, hidden);
        ForumThreads page = open(10);
        assertEquals(1, rows(page).getAdapter().getItemCount());
        assertEquals("Welcome!", title(page, 0));
    }

    @Test
    public void theRocketShowsOnlyWhileTheThreadIsBoosted() {
        // A boostUntil one hour (3600000 ms) ahead of the current time makes thread 210, the first
        // row of forum 11, show the rocket.
        server.store.threads.get(210).boostUntil = System.currentTimeMillis() + 3600000;
        ForumThreads page = open(11);
        assertEquals(View.VISIBLE, rocket(page));

        server.store.threads.get(210).boostUntil = 0;
        // With the boost cleared, reloading from the menu fetches the list again, and the rocket
        // must turn GONE.
        shadowOf(page).clickMenuItem(R.id.menuReload);
        TestServer.waitFor(() -> rocket(page) == View.GONE);
        assertEquals(View.GONE, rocket(page));
    }

    /** The visibility of the first row's rocket once the list shows it, else -1. */
    private static int rocket(Activity page) {
        // Returning -1 while a reload has emptied the adapter lets waitFor keep polling without
        // reaching a null view holder.
        if (rows(page).getAdapter().getItemCount() == 0) return -1;
        // Called only for its layout pass, so the first row's view holder exists.
        title(page, 0);
        return rows(page).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.forum_threads_boost).getVisibility();
    }
}
