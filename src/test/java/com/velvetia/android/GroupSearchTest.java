/*
 * Drives GroupSearch against the stub server as anna. setUp opens the screen and waits for the
 * first load, find types a query and waits again, and both tests read the recycler's item count.
 * loaded advances the main looper's clock by 20 ms on each poll so delayed loads run, and treats a
 * hidden progress view as the end of a load. A match must appear once and open the group's forum.
 */
package com.velvetia.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The group search as the groups tab's search field opens it, logged in as anna. */
@RunWith(RobolectricTestRunner.class)
public class GroupSearchTest {
    private VelvetiaApp app;
    private GroupSearch search;
    private RecyclerView rows;

    @Before
    public void setUp() {
        app = TestServer.login("anna", "anna123");
        search = TestServer.open(GroupSearch.class, new Intent(app, GroupSearch.class)).get();
        rows = search.findViewById(R.id.recycler_group_search);
        TestServer.waitFor(this::loaded);
    }

    @After
    public void tearDown() {
        TestServer.end();
    }

    /** The search posts its second load 10 ms ahead, so the main looper's clock moves on while waiting. */
    private boolean loaded() {
        // 20 ms covers the 10 ms delay with room to spare; without moving the clock the delayed
        // load would never run and the progress view would stay visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return search.findViewById(R.id.group_search_progress).getVisibility() == View.GONE;
    }

    private int find(String text) {
        ((TextView) search.findViewById(R.id.searchInputText)).setText(text);
        // Setting the text starts a new search, so the count is read only after that load ends.
        TestServer.waitFor(this::loaded);
        return rows.getAdapter().getItemCount();
    }

    @Test
    public void findsTheGroupOnceAndOpensIt() {
        // Before any query one group is listed, and "berlin" still yields exactly one row.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals(1, find("berlin"));
        // Layout at 480×800 px gives the recycler a view holder for position 0.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        View card = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.forum_cardview_main);
        assertEquals("Berlin group", ((TextView) card.findViewById(R.id.forum_cardview_main_text1)).getText().toString());
        // ACTION_UP on the card starts ForumThreads with forumMainId 12.
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        Intent threads = shadowOf(app).getNextStartedActivity();
        assertEquals(ForumThreads.class.getName(), threads.getComponent().getClassName());
        assertEquals(12, threads.getIntExtra("forumMainId", 0));
    }

    @Test
    public void aSearchWithoutMatchShowsNoneUntilItIsCleared() {
        // Neither "zzz" nor the longer "zzzz" matches; clearing the field brings the single group
        // back.
        assertEquals(0, find("zzz"));
        assertEquals(0, find("zzzz"));
        assertEquals(1, find(""));
    }
}
