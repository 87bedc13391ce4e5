/*
 * Opens the stream tab with fresh fragments and waits for five posts. It checks that a thread row
 * and a comment row show their title, forum and author line. It also checks that each opens
 * ForumPageThread with the matching ids.
 */
package app.forum2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvetia.android.ForumPageThread;
import com.velvetia.android.ProfileTabView;
import com.velvetia.android.R;
import com.velvetia.android.TestServer;
import com.velvetia.android.VelvetiaApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The stream tab of the main screen (tab 4), logged in as anna. */
@RunWith(RobolectricTestRunner.class)
public class ForumStreamFragmentTest {
    private VelvetiaApp app;
    private ActivityController<ProfileTabView> main;

    @Before
    public void setUp() {
        app = TestServer.login("anna", "anna123");
        main = ForumTabs.open(app, 4);
    }

    @After
    public void tearDown() {
        TestServer.end();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private Intent open(View row) {
        // Touches the row's card with an ACTION_UP only; the started intent must target
        // ForumPageThread before its extras are read.
        row.findViewById(R.id.forum_cardview_streams_main).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        Intent thread = shadowOf(app).getNextStartedActivity();
        assertEquals(ForumPageThread.class.getName(), thread.getComponent().getClassName());
        return thread;
    }

    @Test
    public void listsTheNewestPostsAndOpensTheirThreads() {
        RecyclerView rows = main.get().findViewById(R.id.recycler_forum_stream);
        // Both the wait and the later layout are needed, because the adapter fills asynchronously
        // and holders exist only after layout.
        TestServer.waitFor(() -> rows.getAdapter().getItemCount() == 5);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 2000);

        View thread = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Picnic on Sunday", text(thread, R.id.forum_cardview_streams_main_text1));
        assertEquals("Berlin group", text(thread, R.id.forum_cardview_streams_main_text3));
        // The type line is the resource text with %1 replaced by the author, so the check follows
        // the current locale's string.
        assertEquals(app.getString(R.string.FORUM_STREAM_TITLE_THREAD).replace("%1", "bea"), text(thread, R.id.forum_cardview_streams_main_type));
        Intent opened = open(thread);
        // Row 0 is thread 220 in forum 12; a missing extra would read as 0 and fail.
        assertEquals(12, opened.getIntExtra("forumId", 0));
        assertEquals(220, opened.getIntExtra("forumThreadId", 0));

        // Row 2 is a comment, so its intent also carries a jump target.
        View comment = rows.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(app.getString(R.string.FORUM_STREAM_TITLE_COMMENT).replace("%1", "carla"), text(comment, R.id.forum_cardview_streams_main_type));
        opened = open(comment);
        assertEquals(10, opened.getIntExtra("forumId", 0));
        assertEquals(200, opened.getIntExtra("forumThreadId", 0));
        // Read as a long extra; the jump target goes with forum 10 and thread 200.
        assertEquals(1002203L, opened.getLongExtra("forumJumpId", 0));
    }
}
