/*
 * Opens the channels tab with fresh fragments and waits for the stub server's five rows, then lays
 * the list out. It checks the group headers and forum rows by position and taps a forum to check
 * the ForumThreads intent.
 */
package app.forum2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvetia.android.ForumThreads;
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

/** The channels tab of the main screen (tab 2), logged in as anna. */
@RunWith(RobolectricTestRunner.class)
public class ForumMainFragmentTest {
    private VelvetiaApp app;
    private ActivityController<ProfileTabView> main;

    @Before
    public void setUp() {
        app = TestServer.login("anna", "anna123");
        main = ForumTabs.open(app, 2);
    }

    @After
    public void tearDown() {
        TestServer.end();
    }

    private static String text(RecyclerView rows, int position, int id) {
        // Needs a laid-out list: before layout there is no holder for the position, and this
        // throws a NullPointerException.
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheGroupsWithTheirForumsAndOpensOne() {
        RecyclerView rows = main.get().findViewById(R.id.answers_recycler);
        // Five rows: the General header, its forums Chat and Books, the Groups header and Berlin
        // group.
        TestServer.waitFor(() -> rows.getAdapter().getItemCount() == 5);
        // An exact 480 x 2000 px size and a layout pass give the list room for all five rows and
        // bind their holders, so text can find each one.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 2000);
        assertEquals("General", text(rows, 0, R.id.forum_cardview_group_text1));
        assertEquals("Chat", text(rows, 1, R.id.forum_cardview_main_text1));
        assertEquals("Books", text(rows, 2, R.id.forum_cardview_main_text1));
        assertEquals("Groups", text(rows, 3, R.id.forum_cardview_group_text1));
        assertEquals("Berlin group", text(rows, 4, R.id.forum_cardview_main_text1));
        // Once the rows are in, the loading spinner is hidden.
        assertEquals(View.GONE, main.get().findViewById(R.id.tab_forum_main_progress).getVisibility());

        // Sends only an ACTION_UP at (1, 1) to the card, and the card opens its forum on it.
        rows.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.forum_cardview_main)
            .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        Intent threads = shadowOf(app).getNextStartedActivity();
        assertEquals(ForumThreads.class.getName(), threads.getComponent().getClassName());
        // Berlin group's id travels as forumMainId; a missing extra would read as 0 and fail.
        assertEquals(12, threads.getIntExtra("forumMainId", 0));
    }
}
