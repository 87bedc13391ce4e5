/*
 * Drives the forum thread page against a fresh stub server: opening thread 200 of forum 10,
 * posting, editing, reporting, voting, boosting, subscribing and sorting, then checking the rows
 * shown and the Store. In the seeded data 201 is the opening post, 202 the answer "Hello
 * everyone!" and 203 its comment "Hi Bea!", and anna is user 1. rows lays the RecyclerView out so
 * every answer and comment is a child, and bodies turns those rows into the texts shown, in
 * display order. Controls are pressed with touch, which dispatches an ACTION_DOWN instead of a
 * click.
 */
package com.velvetia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.forum3.PostOptionsDialog;
import stubserver.Store;
import stubserver.StubServer;

/** The thread page as ForumThreadsAdapter opens it: seeded thread 200 in forum 10, logged in as anna. */
@RunWith(RobolectricTestRunner.class)
public class ForumPageThreadTest {
    private final StubServer server = TestServer.fresh();
    private Store store;

    @Before
    public void setUp() {
        TestServer.login("anna", "anna123");
        // Taken after login and shared by the helpers and tests.
        store = server.store;
    }

    @After
    public void tearDown() {
        TestServer.end();
    }

    private ForumPageThread open(int forumId, int threadId) {
        // The page picks its thread from the forumId and forumThreadId extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumPageThread.class)
                .putExtra("forumId", forumId).putExtra("forumThreadId", threadId);
        ForumPageThread page = TestServer.open(ForumPageThread.class, intent).get();
        // A non-empty title marks the thread header as loaded.
        TestServer.waitFor(() -> page.getTitleView().getText().length() > 0);
        return page;
    }

    private ForumPageThread openLoaded() {
        ForumPageThread page = open(10, 200);
        // The page counts as loaded only when the answer list shows the seeded answer and the
        // opening post has a body.
        TestServer.waitFor(() -> bodies(page).contains("Hello everyone!")
                && page.getInitialAnswerHolder().getAnswerBody().getText().length() > 0);
        return page;
    }

    private static RecyclerView list(ForumPageThread page) {
        return page.findViewById(R.id.answers_recycler);
    }

    private static List<ForumAnswerAdapter.AnswerViewHolder> rows(ForumPageThread page) {
        RecyclerView rv = list(page);
        // An exact width of 480 and an unspecified height let the list lay out at full height, so
        // every row becomes a child, not only those that fit a screen.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 480, rv.getMeasuredHeight());
        List<ForumAnswerAdapter.AnswerViewHolder> r = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++)
            r.add((ForumAnswerAdapter.AnswerViewHolder) rv.getChildViewHolder(rv.getChildAt(i)));
        // Sorting by layout position makes list index equal display order, which row relies on.
        r.sort((a, b) -> a.getLayoutPosition() - b.getLayoutPosition());
        return r;
    }

    /** The text each row shows: the answer body for answer rows, the comment body for comment rows. */
    private static List<String> bodies(ForumPageThread page) {
        List<String> r = new ArrayList<>();
        for (ForumAnswerAdapter.AnswerViewHolder h : rows(page))
            r.add((h.getAnswerCard().getVisibility() == View.VISIBLE ? h.getAnswerBody() : h.getCommentBody()).getText().toString());
        return r;
    }

    private static ForumAnswerAdapter.AnswerViewHolder row(ForumPageThread page, String body) {
        List<String> b = bodies(page);
        assertTrue(body + " in " + b, b.contains(body));
        // The index found in bodies picks from a fresh rows call in the same order; with duplicate
        // texts the first row wins.
        return rows(page).get(b.indexOf(body));
    }

    private static void touch(View v) {
        // Sends only an ACTION_DOWN at (0, 0), with no ACTION_UP, and recycles the event after
        // dispatch.
        MotionEvent e = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private void send(ForumPageThread page, String text) {
        page.getInputView().setText(text);
        touch(page.findViewById(R.id.btnSendForum));
    }

    private int votesOn(String cat, int id) {
        synchronized (store) {
            // Vote keys read cat:id:user, so this is user 1's vote on that post, or 0 when none is
            // stored.
            return store.votes.getOrDefault(cat + ":" + id + ":1", 0);
        }
    }

    private Store.Post addAnswer(int thread, int user, String text, long time) {
        synchronized (store) {
            Store.Post p = new Store.Post();
            // nextId gives the post a fresh id; it goes into answers with the thread as parent.
            p.id = store.nextId(); p.parent = thread; p.user = user; p.text = text; p.time = time;
            store.answers.put(p.id, p);
            return p;
        }
    }

    @Test
    public void opensSeededThreadWithAnswersAndComments() {
        ForumPageThread page = openLoaded();
        assertEquals("Welcome!", page.getTitleView().getText().toString());
        assertEquals("Say hello here.", page.getInitialAnswerHolder().getAnswerBody().getText().toString());
        // anna is the opening post's author, and its action bar is visible.
        assertEquals("anna", page.getInitialAnswerHolder().getAnswerText1().getText().toString());
        // An answer's comment follows it: "Hello everyone!", then "Hi Bea!".
        assertEquals(List.of("Hello everyone!", "Hi Bea!"), bodies(page));
        assertEquals("carla", row(page, "Hi Bea!").getCommentText1().getText().toString());
        assertEquals(View.VISIBLE, page.getInitialAnswerHolder().getAnswerActions().getVisibility());
    }

    @Test
    public void postedAnswerAppearsAndComesBackOnReload() {
        ForumPageThread page = openLoaded();
        // The opening post's comment action opens the input bar for a new answer to the thread.
        touch(page.getInitialAnswerHolder().getAnswerCommentActionLayout());
        assertEquals(View.VISIBLE, page.getTxtSendLayout().getVisibility());
        send(page, "My first answer");
        // a second press while the answer is sent posts nothing
        touch(page.findViewById(R.id.btnSendForum));
        TestServer.waitFor(() -> bodies(page).contains("My first answer"));
        // The new answer is placed at the top, and the input is emptied.
        assertEquals("My first answer", bodies(page).get(0));
        assertEquals("", page.getInputView().getText().toString());
        synchronized (store) {
            assertTrue(store.answers.values().stream().anyMatch(a -> a.parent == 200 && a.user == 1 && a.text.equals("My first answer")));
        }

        shadowOf(page).clickMenuItem(R.id.menuReload);
        // Runs 5 ms of looper time so the reload from the menu starts before the wait for three
        // rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
        TestServer.waitFor(() -> bodies(page).size() == 3);
        // After reload the posted answer keeps its place ahead of the seeded ones.
        assertEquals(List.of("My first answer", "Hello everyone!", "Hi Bea!"), bodies(page));
    }

    @Test
    public void postedCommentAppearsUnderItsAnswerAndComesBackOnReload() {
        ForumPageThread page = openLoaded();
        // The comment action on the answer row aims the next send at that answer, parent 202.
        touch(row(page, "Hello everyone!").getAnswerCommentActionLayout());
        send(page, "Hi from anna");
        TestServer.waitFor(() -> bodies(page).contains("Hi from anna"));
        // The new comment sits directly under its answer, ahead of the older comment.
        assertEquals(List.of("Hello everyone!", "Hi from anna", "Hi Bea!"), bodies(page));
        synchronized (store) {
            assertTrue(store.comments.values().stream().anyMatch(c -> c.parent == 202 && c.user == 1 && c.text.equals("Hi from anna")));
        }

        // A second page, opened fresh, gets the comment back from the server.
        ForumPageThread again = openLoaded();
        TestServer.waitFor(() -> bodies(again).contains("Hi from anna"));
        assertEquals("Hello everyone!", bodies(again).get(0));
        assertEquals(3, bodies(again).size());
    }

    @Test
    public void emptyAnswerIsNotSent() {
        ForumPageThread page = openLoaded();
        // Count taken before any press, to compare after both empty sends.
        int answers = store.answers.size();
        touch(page.getInitialAnswerHolder().getAnswerCommentActionLayout());
        // A send press with nothing typed.
        touch(page.findViewById(R.id.btnSendForum));
        page.getInputView().setText("typed");
        // send empties the input before pressing, so "typed" never goes out.
        send(page, "");
        TestServer.settle();
        assertEquals(answers, store.answers.size());
        assertEquals(2, bodies(page).size());
    }

    /**
     * The options bottom sheet is found by its fragment tag once the touch has shown it.
     */
    private PostOptionsDialog options(ForumPageThread page, View more) {
        touch(more);
        TestServer.waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("Custom Bottom Sheet") != null);
        Fragment f = page.getSupportFragmentManager().findFragmentByTag("Custom Bottom Sheet");
        return (PostOptionsDialog) f;
    }

    @Test
    public void editOfTheOpeningPostAndTitleChangesTheServer() {
        ForumPageThread page = openLoaded();
        PostOptionsDialog dialog = options(page, page.getInitialAnswerHolder().getAnswerActionMoreLayout());
        Button edit = dialog.requireView().findViewById(R.id.btnDialogEdit);
        // On anna's own opening post the edit button is offered.
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.performClick();
        // Edit loads the post's current text into the input, and the next send replaces the post
        // instead of adding an answer.
        assertEquals("Say hello here.", page.getInputView().getText().toString());
        send(page, "Say hello, please.");
        // Waits on both the Store and the page so the assertions that follow see the same edit.
        TestServer.waitFor(() -> store.answers.get(201).text.equals("Say hello, please.")
                && page.getInitialAnswerHolder().getAnswerBody().getText().toString().equals("Say hello, please."));
        assertEquals("Say hello, please.", store.answers.get(201).text);
        assertEquals("Say hello, please.", page.getInitialAnswerHolder().getAnswerBody().getText().toString());

        dialog = options(page, page.getInitialAnswerHolder().getAnswerActionMoreLayout());
        // The title edit likewise prefills the input with the current title, and the send changes
        // thread 200's title.
        dialog.requireView().findViewById(R.id.btnDialogEditTitel).performClick();
        assertEquals("Welcome!", page.getInputView().getText().toString());
        send(page, "Welcome all!");
        TestServer.waitFor(() -> page.getTitleView().getText().toString().equals("Welcome all!"));
        assertEquals("Welcome all!", store.threads.get(200).title);
    }

    @Test
    public void commentEditGoesToTheCommentAndOthersPostsOfferOnlyAReport() {
        synchronized (store) {
            // Making comment 203 anna's before the page opens gives one thread both her post and
            // another user's.
            store.comments.get(203).user = 1;
        }
        ForumPageThread page = openLoaded();
        PostOptionsDialog dialog = options(page, row(page, "Hello everyone!").getAnswerActionMoreLayout());
        // On another user's answer, edit is hidden and report is offered.
        assertEquals(View.GONE, dialog.requireView().findViewById(R.id.btnDialogEdit).getVisibility());
        dialog.requireView().findViewById(R.id.btnDialogReport).performClick();
        // Idles the looper so the report click's activity start is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent report = shadowOf(page).getNextStartedActivity();
        assertEquals(ComplaintView.class.getName(), report.getComponent().getClassName());
        // The complaint screen gets type 3 and the answer id 202.
        assertEquals(3, report.getIntExtra("complaintType", 0));
        assertEquals(202, report.getIntExtra("answerId", 0));

        dialog = options(page, row(page, "Hi Bea!").getCommentActionMoreLayout());
        dialog.requireView().findViewById(R.id.btnDialogEdit).performClick();
        send(page, "Hi Bea, welcome!");
        // Once the page shows the edit, comment 203 must hold it while answer 202 keeps its text.
        TestServer.waitFor(() -> bodies(page).contains("Hi Bea, welcome!"));
        assertEquals("Hi Bea, welcome!", store.comments.get(203).text);
        assertEquals("Hello everyone!", store.answers.get(202).text);
    }

    @Test
    public void upDownAndTakingBackAVoteChangeTheCountShownAndOnTheServer() {
        ForumPageThread page = openLoaded();
        ForumAnswerAdapter.AnswerViewHolder answer = row(page, "Hello everyone!");
        touch(answer.getThumbUpLayout());
        // The first up vote shows 1 and stores 1.
        TestServer.waitFor(() -> answer.getVoteCountText().getText().toString().equals("1"));
        assertEquals(1, votesOn("answer", 202));

        // A second up press takes the vote back to 0.
        touch(answer.getThumbUpLayout());
        TestServer.waitFor(() -> answer.getVoteCountText().getText().toString().equals("0"));
        assertEquals(0, votesOn("answer", 202));

        touch(answer.getThumbDownLayout());
        // A negative count is not shown as a number: the text becomes a fixed string and -1 is
        // kept in the view's tag, so the wait reads the tag.
        TestServer.waitFor(() -> "-1".equals(String.valueOf(answer.getVoteCountText().getTag())));
        assertEquals(-1, votesOn("answer", 202));
        assertEquals("\uD83D\uDE41", answer.getVoteCountText().getText().toString());
        assertEquals("-1", answer.getVoteCountText().getTag().toString());

        // A second down press takes the vote back to 0.
        touch(answer.getThumbDownLayout());
        TestServer.waitFor(() -> answer.getVoteCountText().getText().toString().equals("0"));
        assertEquals(0, votesOn("answer", 202));
    }

    @Test
    public void switchingACommentVoteMovesTheCountByTwo() {
        ForumPageThread page = openLoaded();
        ForumAnswerAdapter.AnswerViewHolder comment = row(page, "Hi Bea!");
        touch(comment.getThumbUpLayout());
        TestServer.waitFor(() -> comment.getVoteCountText().getText().toString().equals("1"));
        // Switching from up to down moves the stored vote from +1 to -1, a change of two.
        touch(comment.getThumbDownLayout());
        TestServer.waitFor(() -> "-1".equals(String.valueOf(comment.getVoteCountText().getTag())));
        assertEquals(-1, votesOn("comment", 203));
        assertEquals("-1", comment.getVoteCountText().getTag().toString());
        // The thumb images mark their state in their tags, "active" or "inactive".
        assertEquals("active", comment.getThumbDownImage().getTag());
        assertEquals("inactive", comment.getThumbUpImage().getTag());
        // The comment vote leaves its answer's votes at 0.
        assertEquals(0, votesOn("answer", 202));
    }

    @Test
    public void boostRaisesTheCountUntilTheFreeBoostIsUsed() {
        ForumPageThread page = openLoaded();
        TextView rocket = page.getRocketTextView();
        // The boost count starts at 0.
        assertEquals("0", rocket.getText().toString());
        touch(page.findViewById(R.id.forum_thread_rocket_rel));
        TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        // Accepts the first dialog's offer; the shown count and the thread's stored boosts become
        // 1.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> rocket.getText().toString().equals("1"));
        assertEquals(1, store.threads.get(200).boosts);

        // Clears recorded dialogs so the next wait finds only the new one.
        ShadowAlertDialog.reset();
        touch(page.findViewById(R.id.forum_thread_rocket_rel));
        TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog none = ShadowAlertDialog.getLatestAlertDialog();
        // Once the free boost is used, the dialog hides its accept button and its neutral button
        // carries the premium text; stored boosts stay at 1.
        assertEquals(View.GONE, none.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        assertEquals(page.getString(R.string.NOPREMIUM_ACCESS_PUNCHLINE),
                none.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        assertEquals(1, store.threads.get(200).boosts);
    }

    @Test
    public void bellTogglesTheSubscriptionOnTheServer() {
        ForumPageThread page = openLoaded();
        // The bell is looked up only once the page has set it.
        TestServer.waitFor(() -> page.getNotificationButton() != null);
        // Subscription keys read thread:user; anna has none on thread 200 yet.
        assertNull(store.abos.get("200:1"));
        shadowOf(page).clickMenuItem(R.id.menuNotification);
        // The first press stores state 2; later presses switch between 3 and 2, with page and
        // Store agreeing.
        TestServer.waitFor(() -> Integer.valueOf(2).equals(store.abos.get("200:1")) && page.getNotificationState() == 2);
        assertEquals(2, page.getNotificationState());
        shadowOf(page).clickMenuItem(R.id.menuNotification);
        TestServer.waitFor(() -> page.getNotificationState() == 3);
        assertEquals(Integer.valueOf(3), store.abos.get("200:1"));
        shadowOf(page).clickMenuItem(R.id.menuNotification);
        TestServer.waitFor(() -> page.getNotificationState() == 2);
        assertEquals(Integer.valueOf(2), store.abos.get("200:1"));
    }

    @Test
    public void bestOrdersByVotesAndNewByTime() {
        // The new answer by user 3 is stamped now, making it the newest.
        Store.Post later = addAnswer(200, 3, "Late but good", System.currentTimeMillis());
        synchronized (store) {
            // Answer 202 gets +1 from users 2 and 3, a total of 2; the new answer gets -1 from
            // user 2.
            store.votes.put("answer:202:2", 1);
            store.votes.put("answer:202:3", 1);
            store.votes.put("answer:" + later.id + ":2", -1);
        }
        ForumPageThread page = open(10, 200);
        TestServer.waitFor(() -> bodies(page).size() == 3);
        // The default order is newest first.
        assertEquals(List.of("Late but good", "Hello everyone!", "Hi Bea!"), bodies(page));

        touch(page.getInitialAnswerHolder().getBestButton());
        TestServer.waitFor(() -> bodies(page).get(0).equals("Hello everyone!"));
        // Best orders by votes: 202 at 2 with its comment under it, then the new answer at -1.
        assertEquals(List.of("Hello everyone!", "Hi Bea!", "Late but good"), bodies(page));
        assertEquals("2", row(page, "Hello everyone!").getVoteCountText().getText().toString());

        // New restores the newest-first order.
        touch(page.getInitialAnswerHolder().getNewButton());
        TestServer.waitFor(() -> bodies(page).get(0).equals("Late but good"));
        assertEquals(List.of("Late but good", "Hello everyone!", "Hi Bea!"), bodies(page));
    }

    @Test
    public void groupThreadWithAnswersStaysClosedToNonMembers() {
        // Gives thread 220 an answer from user 2, so there is content to withhold.
        addAnswer(220, 2, "I bring a blanket", System.currentTimeMillis());
        synchronized (store) {
            // Sets art on group 1 to 1 before the page opens.
            store.groups.get(1).art = 1;
        }
        ForumPageThread page = open(12, 220);
        TextView info = page.findViewById(R.id.forum_thread_infotext);
        assertEquals(page.getString(R.string.FORUM_THREAD_NOACCESS), info.getText().toString());
        assertEquals(View.VISIBLE, page.getChannelButton().getVisibility());
        // The list gets no adapter, so no answers load, and the opening post stays empty.
        assertNull(list(page).getAdapter());
        assertFalse(page.getInitialAnswerHolder().getAnswerBody().getText().length() > 0);
    }
}
