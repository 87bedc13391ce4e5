/*
 * Opens the tops tab with fresh fragments and checks its three threads under the new and best
 * sortings. It also checks the intent a row opens and the rocket mark of a boosted thread. Every
 * read goes through row. It waits until the fragment's loaded list starts with the expected title
 * and the spinner is gone, then lays the list out.
 */
package app.forum2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import stubserver.StubServer;

/** The tops tab of the main screen (tab 3), logged in as anna while the app is in the foreground. */
@RunWith(RobolectricTestRunner.class)
public class ForumTopsFragmentTest {
    private StubServer server;
    private VelvetiaApp app;
    private ActivityController<ProfileTabView> main;
    private RecyclerView rows;

    @Before
    public void setUp() {
        server = TestServer.fresh();
        app = TestServer.login("anna", "anna123");
        main = ForumTabs.open(app, 3);
        rows = main.get().findViewById(R.id.recycler_forum_tops);
        // Waiting for the spinner as well keeps the first test from reading a list that is still
        // loading.
        TestServer.waitFor(() -> rows.getAdapter().getItemCount() == 3
            && main.get().findViewById(R.id.tab_forum_tops_progress).getVisibility() == View.GONE);
    }

    @After
    public void tearDown() {
        TestServer.end();
    }

    /** Touches the sort button (0: none) and waits for the list and its redraw. */
    private View row(int sortButton, int position, String first) {
        if (sortButton != 0) {
            // The sort buttons are touched with ACTION_DOWN; a sortButton of 0 skips the touch and
            // only waits.
            main.get().findViewById(sortButton).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        }
        // The count stays 3 under every sorting, so only the first title shows that the new order
        // has arrived.
        TestServer.waitFor(() -> rows.getAdapter().getItemCount() == 3 && ForumTopsFragment.holder.getInstance().getTops().get(0).getTheme().equals(first)
            && main.get().findViewById(R.id.tab_forum_tops_progress).getVisibility() == View.GONE);
        // The list is laid out after every reload, because holders are bound only then.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 2000);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.forum_cardview_streams_main_text1)).getText().toString();
    }

    @Test
    public void listsTheNewestAndTheBestThreadsAndOpensOne() {
        // The new sorting puts Picnic on Sunday first and Welcome! third.
        assertEquals("Picnic on Sunday", title(row(0, 0, "Picnic on Sunday")));
        assertEquals("Welcome!", title(row(0, 2, "Picnic on Sunday")));

        // The best sorting moves Welcome!, of forum Chat, to the top.
        View best = row(R.id.forum_cardview_sortbutton_best, 0, "Welcome!");
        assertEquals("Welcome!", title(best));
        assertEquals("Chat", ((TextView) best.findViewById(R.id.forum_cardview_streams_main_text3)).getText().toString());
        best.findViewById(R.id.forum_cardview_streams_main).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        Intent thread = shadowOf(app).getNextStartedActivity();
        assertEquals(ForumPageThread.class.getName(), thread.getComponent().getClassName());
        assertEquals(10, thread.getIntExtra("forumId", 0));
        assertEquals(200, thread.getIntExtra("forumThreadId", 0));
        // The default of true makes this pass only when the extra is present and false.
        assertFalse(thread.getBooleanExtra("backToChannel", true));

        // Switching back restores the newest order.
        assertEquals("Picnic on Sunday", title(row(R.id.forum_cardview_sortbutton_new, 0, "Picnic on Sunday")));
    }

    @Test
    public void theRocketShowsOnlyWhileTheThreadIsBoosted() {
        server.store.threads.get(200).boosts = 1;
        // Boosted for an hour from now, thread 200 is expected at the top of the new sorting with
        // its rocket showing.
        server.store.threads.get(200).boostUntil = System.currentTimeMillis() + 3600000;
        View boosted = row(R.id.forum_cardview_sortbutton_new, 0, "Welcome!");
        assertEquals(View.VISIBLE, boosted.findViewById(R.id.forum_cardview_rocket).getVisibility());

        server.store.threads.get(200).boosts = 0;
        server.store.threads.get(200).boostUntil = 0;
        // With the boost gone, the order returns to Picnic on Sunday first and no row may show the
        // rocket.
        row(R.id.forum_cardview_sortbutton_new, 0, "Picnic on Sunday");
        for (int i = 0; i < 3; i++) {
            assertEquals(View.GONE, rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.forum_cardview_rocket).getVisibility());
        }
    }
}
