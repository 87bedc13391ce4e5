/*
 * Tests the conversation list on the main screen's messages tab against the stub store. It covers
 * the unread marker, deletion from the context menu, new conversations at a 30-second refresh, a
 * first load cut off by stopping the screen, and a refresh that ends with a pause. Each test
 * starts from a fresh store with the account whose id is 1 logged in; helpers on MessagesViewTest
 * open chats and locate the list. Reads of store.msgs and some lifecycle steps run inside
 * synchronized blocks on the store, so server replies and test reads do not overlap. post() talks
 * to the stub API over HTTP the way a separate client would.
 */
package app.forum2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvetia.android.MessagesView;
import com.velvetia.android.MessagesViewTest;
import com.velvetia.android.ProfileTabView;
import com.velvetia.android.R;
import com.velvetia.android.TestServer;
import com.velvetia.android.VelvetiaApp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import app.api2.ApiClient;
import stubserver.Store;

/** The conversation list of the main screen's messages tab. */
@RunWith(RobolectricTestRunner.class)
public class MessagesFragmentTest {
    private VelvetiaApp app;
    /**
     * The store shared with the stub server; every read of its lists is done while holding its
     * monitor.
     */
    private Store store;

    @Before
    public void setUp() {
        store = TestServer.fresh().store;
        app = TestServer.login("anna", "anna123");
    }

    @After
    public void tearDown() {
        TestServer.end();
    }

    /**
     * Builds row 0 anew on each call, so repeated calls show the adapter's current data rather
     * than a stale view.
     */
    private static View firstRow(ListView list) {
        return list.getAdapter().getView(0, null, list);
    }

    @Test
    public void receivedTextShowsUnreadUntilTheChatIsRead() {
        // Opens the logged-in user's chat with the account whose id is 2, the recipient checked in
        // the store below.
        MessagesView chat = MessagesViewTest.openChat(2, "bea");
        EditText input = chat.findViewById(R.id.txtSendMessage);
        input.setText("See you at six");
        chat.findViewById(R.id.btnSend).performClick();
        // Polls until the input is empty, which the test takes as the end of the send before
        // switching accounts.
        TestServer.waitFor(() -> input.length() == 0);

        // Logs the same app in as the recipient, so the main screen opened next lists that
        // account's conversations.
        new ApiClient(app).login("bea", "bea123");
        ActivityController<ProfileTabView> main = TestServer.open(ProfileTabView.class, null);
        ListView list = MessagesViewTest.conversations(main.get());
        View row = firstRow(list);
        assertEquals("anna", ((TextView) row.findViewById(R.id.txtMessageRowUsername)).getText().toString());
        assertEquals("See you at six", ((TextView) row.findViewById(R.id.txtMessageRowMessage)).getText().toString());
        // A visible notification layout in the row marks the conversation as unread.
        assertEquals(View.VISIBLE, row.findViewById(R.id.messageGroupNotifLayout).getVisibility());

        MessagesView received = MessagesViewTest.openFromConversations(main.get(), "anna");
        assertTrue(MessagesViewTest.texts(received).contains("See you at six"));
        received.onBackPressed();
        // Pausing and resuming the main screen after leaving the chat makes the list load again.
        main.pause().resume();
        TestServer.waitFor(() -> firstRow(list).findViewById(R.id.messageGroupNotifLayout).getVisibility() == View.GONE);
        assertEquals(View.GONE, firstRow(list).findViewById(R.id.messageGroupNotifLayout).getVisibility());
        // The read flags are set by the server thread, so the test polls under the store's monitor
        // until every message to id 2 is marked read.
        TestServer.waitFor(() -> {
            synchronized (store) {
                return store.msgs.stream().allMatch(m -> m.to != 2 || m.read);
            }
        });
        synchronized (store) {
            assertTrue(store.msgs.stream().allMatch(m -> m.to != 2 || m.read));
        }
    }

    @Test
    public void deletedConversationLeavesTheList() {
        ProfileTabView main = TestServer.open(ProfileTabView.class, null).get();
        ListView list = MessagesViewTest.conversations(main);
        // The fresh store holds exactly one conversation for the logged-in user.
        assertEquals(1, list.getAdapter().getCount());
        // The fragment is fetched so its context-menu handler can be called directly with a delete
        // item for row 0, with no long press.
        MessagesFragment tab = (MessagesFragment) main.getSupportFragmentManager().findFragmentById(R.id.profile_tab_content);
        tab.onContextItemSelected(MessagesViewTest.deleteItem(0));
        TestServer.waitFor(() -> {
            synchronized (store) {
                // A message counts as deleted on the logged-in side when its sender flag is set if
                // id 1 sent it, or its recipient flag otherwise.
                return store.msgs.stream().allMatch(m -> m.from == 1 ? m.delFrom : m.delTo);
            }
        });
        synchronized (store) {
            assertTrue(store.msgs.stream().allMatch(m -> m.from == 1 ? m.delFrom : m.delTo));
        }
        // the tab's refresh merges the cached rows into the list; its reload shows the list anew
        TestServer.settle();
        main.findViewById(R.id.refreshMessagesButton).performClick();
        TestServer.waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void newConversationShowsAtTheNext30SecondRefresh() throws Exception {
        ProfileTabView main = TestServer.open(ProfileTabView.class, null).get();
        ListView list = MessagesViewTest.conversations(main);
        // Waits for the first load and lets it settle, so the clock advance below measures from a
        // finished refresh.
        TestServer.waitFor(() -> list.getAdapter().getCount() == 1);
        TestServer.settle();

        // carla writes to anna from her own app
        String session = post("call=login&auth_login=carla&auth_pass=carla123").getString("sessionid");
        // uid=1 addresses the message to the logged-in user of the app.
        post("call=sendMessageV2&sessionID=" + session + "&uid=1&text=Hello+Anna");
        // Advances the main looper 31 seconds, just past the 30-second period the test name gives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        TestServer.waitFor(() -> list.getAdapter().getCount() == 2);
        // The new conversation is expected after the existing one, at position 1.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("carla", ((TextView) row.findViewById(R.id.txtMessageRowUsername)).getText().toString());
        assertEquals("Hello Anna", ((TextView) row.findViewById(R.id.txtMessageRowMessage)).getText().toString());
    }

    /** Leaving the main screen while the list first loads stops the load; coming back loads it. */
    @Test
    public void leavingWhileTheListLoadsLoadsItOnReturn() {
        ActivityController<ProfileTabView> main = TestServer.open(ProfileTabView.class, null);
        ListView list;
        // the server answers nothing until the screen has stopped
        synchronized (store) {
            ((LinearLayout) main.get().findViewById(R.id.profile_tabs)).getChildAt(1).performClick();
            // Idling runs the tab switch, so the messages list exists before the screen is paused
            // and stopped.
            shadowOf(Looper.getMainLooper()).idle();
            list = main.get().findViewById(R.id.messagesList);
            main.pause().stop();
        }
        TestServer.settle();
        // A null adapter shows that the stopped load never filled the list, even after settling.
        assertNull(list.getAdapter());
        // Restarting and resuming must load the list again, this time to its single conversation.
        main.restart().resume();
        TestServer.waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
    }

    /** A refresh still running when the tab pauses is the last one until it resumes. */
    @Test
    public void theRefreshStopsWithThePause() throws Exception {
        ActivityController<ProfileTabView> main = TestServer.open(ProfileTabView.class, null);
        ListView list = MessagesViewTest.conversations(main.get());
        TestServer.waitFor(() -> list.getAdapter().getCount() == 1);
        TestServer.settle();
        synchronized (store) {
            // The 31-second advance fires a refresh, and the pause happens while the monitor keeps
            // that refresh's reply from arriving.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
            main.pause();
        }
        TestServer.settle();
        String session = post("call=login&auth_login=carla&auth_pass=carla123").getString("sessionid");
        post("call=sendMessageV2&sessionID=" + session + "&uid=1&text=Hello+Anna");
        // After the pause, a new conversation is added and another period passes; the count must
        // stay 1 because no refresh runs while paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        TestServer.settle();
        assertEquals(1, list.getAdapter().getCount());
    }

    private static JSONObject post(String form) throws Exception {
        // The base address comes from the velvetia.server system property, so the tests depend on
        // it being set.
        HttpURLConnection call = (HttpURLConnection) new URL(System.getProperty("velvetia.server") + "/api/rest/app.php").openConnection();
        // setDoOutput makes the form go out as a POST body; the whole reply is then parsed as a
        // JSON object.
        call.setDoOutput(true);
        call.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new JSONObject(new String(call.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }
}
