/*
 * Tests the search screen against the stub server. It covers search by user name, search by
 * country and state, the state row hiding on the city tab, an empty result, a failure after the
 * session is lost, and an empty name. setUp logs in and waits for the state spinner to move past
 * position 0, which the tests treat as the form being prefilled. Results appear in a fragment
 * tagged users_search_fragment inside search_results_layout. names() reads the usernames from that
 * fragment's list, and results() polls until they equal the expected list.
 */
package com.velvetia.android.view.MainScreenSlidingTabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velvetia.android.R;
import com.velvetia.android.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import app.model.UserProfile;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SearchTabTest {
    private SearchTab search;
    private StubServer server;

    @Before
    public void setUp() {
        // anna lives in Germany, Berlin: the search form starts with her country and state
        server = TestServer.fresh();
        TestServer.login("anna", "anna123");
        search = TestServer.open(SearchTab.class, null).get();
        // Polls until a state beyond position 0 is selected, since the prefilled state arrives
        // after the screen opens.
        TestServer.waitFor(() -> ((Spinner) search.findViewById(R.id.spinnerState)).getSelectedItemPosition() > 0);
    }

    @After
    public void tearDown() {
        TestServer.end();
    }

    @Test
    public void searchByNameFindsTheUser() {
        // "be" is expected to match exactly one user.
        byName("be");
        assertEquals(List.of("bea"), results(List.of("bea")));
    }

    @Test
    public void searchByCountryAndStateFindsTheUsersThere() {
        // Searches with the prefilled country and state only.
        search.findViewById(R.id.btnSearch).performClick();
        assertEquals(List.of("bea"), results(List.of("bea")));

        // a second search replaces the first results
        search.findViewById(R.id.new_search_button).performClick();
        Spinner states = search.findViewById(R.id.spinnerState);
        // Selects the row whose text is Brandenburg; if none matches, the old selection stays and
        // the search below repeats the first one.
        for (int i = 0; i < states.getCount(); i++) {
            if ("Brandenburg".equals(states.getItemAtPosition(i))) states.setSelection(i);
        }
        search.findViewById(R.id.btnSearch).performClick();
        assertEquals(List.of("carla"), results(List.of("carla")));
    }

    @Test
    public void theStateRowComesBackWithTheCountryTab() {
        // The city tab hides the state row.
        search.findViewById(R.id.search_tab_city).performClick();
        assertEquals(View.GONE, search.findViewById(R.id.layout_state).getVisibility());
        search.findViewById(R.id.search_tab_country).performClick();
        assertEquals(View.VISIBLE, search.findViewById(R.id.layout_state).getVisibility());
    }

    @Test
    public void searchWithoutMatchSaysSo() {
        byName("nobody");
        // An empty list rather than null: the results layout is shown and the fragment exists, but
        // no rows are found.
        assertEquals(List.of(), results(List.of()));
        TextView empty = resultsView().findViewById(R.id.txtNoUsers);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(search.getString(R.string.NO_USERS_FOUND), empty.getText().toString());
    }

    @Test
    public void aFailedSearchSaysSoAndKeepsTheForm() {
        byName("be");
        assertEquals(List.of("bea"), results(List.of("bea")));
        search.findViewById(R.id.new_search_button).performClick();
        synchronized (server.store) {
            // Dropping every session makes the next search fail on the server side.
            server.store.sessions.clear();
        }
        byName("carla");
        String error = search.getString(R.string.LBL_ERROR);
        TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
            && error.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertEquals(error, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // After the error the results layout stays hidden and the form stays on screen.
        assertEquals(View.GONE, search.findViewById(R.id.search_results_layout).getVisibility());
    }

    @Test
    public void searchByEmptyNameAsksForOne() {
        byName("");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(search.getString(R.string.MSG_TEXT_ERROR), shadowOf(dialog).getMessage().toString());
        // The empty name is refused before any results fragment is added.
        assertNull(search.getSupportFragmentManager().findFragmentByTag("users_search_fragment"));
    }

    private void byName(String name) {
        // Switches to the user-name tab first so the name field is the one searched.
        search.findViewById(R.id.search_tab_username).performClick();
        ((EditText) search.findViewById(R.id.txtSearchUsername)).setText(name);
        search.findViewById(R.id.btnSearch).performClick();
    }

    private View resultsView() {
        Fragment results = search.getSupportFragmentManager().findFragmentByTag("users_search_fragment");
        return results == null ? null : results.getView();
    }

    /** The users of the shown results list, once they are the expected ones (or the wait ends). */
    private List<String> results(List<String> expected) {
        TestServer.waitFor(() -> expected.equals(names()));
        // Names are read again, so the caller's assertion reports what is shown now if the wait
        // timed out.
        return names();
    }

    private List<String> names() {
        // Returns null rather than an empty list while results are hidden, so an expected empty
        // list only matches once the layout is visible.
        if (search.findViewById(R.id.search_results_layout).getVisibility() != View.VISIBLE || resultsView() == null) {
            return null;
        }
        ListView list = resultsView().findViewById(R.id.usersList);
        List<String> names = new ArrayList<>();
        // The loop checks for a null adapter on every pass, so a list with no adapter yet yields
        // an empty result.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            names.add(((UserProfile) list.getAdapter().getItem(i)).getUsername());
        }
        return names;
    }
}
