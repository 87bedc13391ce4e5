/*
 * Drives the MessagesView chat under Robolectric against a stub server whose Store the tests read
 * and change directly. setUp starts a fresh server and logs in user 1. Each test opens a chat with
 * openChat or openFromConversations, acts on its views, then waits with TestServer.waitFor until
 * the background calls land. Only then does it check both the Store and the rendered rows. Every
 * access to the Store's collections here holds the Store's monitor. Tests that check what the
 * receiver sees log in as user 2 through ApiClient and reopen the main screen.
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
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.libraries.maps.GoogleMap;
import com.google.android.libraries.maps.SupportMapFragment;
import com.google.android.libraries.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.adapters.MessagesListAdapter;
import app.api2.ApiClient;
import app.forum3.PhotoMessageNames;
import com.velvetia.android.Utils.VelvetiaUtils;
import models.Conversation;
import stubserver.Store;

/** The chat between anna (1) and bea (2): sending text, places and photos, deleting, polling. */
@RunWith(RobolectricTestRunner.class)
public class MessagesViewTest {
    /**
     * The application holding user 1's session, used for strings, the package manager and further
     * logins.
     */
    private VelvetiaApp app;
    /**
     * Data of the stub server; it starts with two messages between users 1 and 2, which is why the
     * failed delete keeps 2 rows and the paging test ends with 25.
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

    /** The chat with a user as the conversation list opens it. */
    public static MessagesView openChat(int userId, String name) {
        // The extras match what the conversation list passes: the other user's id, status 0 and
        // the display name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessagesView.class)
                .putExtra("selectedUserId", userId).putExtra("selectedUserStatus", 0).putExtra("userName", name);
        MessagesView chat = TestServer.open(MessagesView.class, intent).get();
        // Returns only once the history has loaded; a chat without any message never gets a row,
        // so this helper suits only chats that already have one.
        TestServer.waitFor(() -> adapter(chat).getCount() > 0);
        return chat;
    }

    /** The main screen's messages tab, loaded. */
    public static ListView conversations(ProfileTabView main) {
        ((LinearLayout) main.findViewById(R.id.profile_tabs)).getChildAt(1).performClick();
        // Child 1 of the tab strip is the messages tab; its list gets an adapter only after the
        // conversations load, which the wait below covers.
        ListView list = main.findViewById(R.id.messagesList);
        TestServer.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** The chat with a user opened from the conversation list, as a second user logged in sees it. */
    public static MessagesView openFromConversations(ProfileTabView main, String userName) {
        ListView list = conversations(main);
        // Clicks every conversation whose user name matches; with no match the next started
        // activity is null and opening it fails.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (userName.equals(((Conversation) list.getAdapter().getItem(i)).getUserName())) {
                list.performItemClick(null, i, i);
            }
        }
        // Opening the intent that the row click started keeps the extras the app itself chose,
        // unlike the hand-built intent of openChat.
        return TestServer.open(MessagesView.class, shadowOf(main).getNextStartedActivity()).get();
    }

    static MessagesListAdapter adapter(MessagesView chat) {
        // The chat's message list carries the id conversationsList.
        return (MessagesListAdapter) ((ListView) chat.findViewById(R.id.conversationsList)).getAdapter();
    }

    /** The rows of the chat as the list shows them, oldest first. */
    static List<View> rows(MessagesView chat) {
        ListView list = chat.findViewById(R.id.conversationsList);
        List<View> rows = new ArrayList<>();
        // getView with a null convertView inflates a fresh row per position, so rows exist even
        // for positions scrolled off screen; they are not the views attached to the list.
        for (int i = 0; i < adapter(chat).getCount(); i++) {
            rows.add(adapter(chat).getView(i, null, list));
        }
        return rows;
    }

    public static List<String> texts(MessagesView chat) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(chat)) {
            // Reads the message TextView of each row, in adapter order.
            texts.add(((TextView) row.findViewById(R.id.txtConversationRowMessageText)).getText().toString());
        }
        return texts;
    }

    private int messageCount() {
        synchronized (store) {
            return store.msgs.size();
        }
    }

    private Store.Msg lastMessage() {
        synchronized (store) {
            // Throws on an empty Store; the two seeded messages keep that from happening.
            return store.msgs.get(store.msgs.size() - 1);
        }
    }

    /** A message to anna that another user wrote meanwhile. */
    private void receive(int from, String text) {
        synchronized (store) {
            Store.Msg m = new Store.Msg();
            // A fresh id and the current time, with the message appended last, make the chat show
            // it as the newest row.
            m.id = store.nextId();
            m.from = from;
            m.to = 1;
            m.text = text;
            m.time = System.currentTimeMillis();
            store.msgs.add(m);
        }
    }

    private void send(MessagesView chat, String text) {
        EditText input = chat.findViewById(R.id.txtSendMessage);
        // The text is set before the click, and the refused-send test later reads this same input
        // back.
        input.setText(text);
        chat.findViewById(R.id.btnSend).performClick();
    }

    /** Opens the attachment sheet of the chat and clicks one of its buttons. */
    private void attach(MessagesView chat, int button) {
        chat.findViewById(R.id.btnControlPoint).performClick();
        // Idling the main looper commits the sheet's fragment transaction; without it the lookup
        // by tag would return null.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("Custom Bottom Sheet");
        // requireView throws if the sheet has no view yet.
        sheet.requireView().findViewById(button).performClick();
    }

    /** The message of the latest alert, "" while none shows. */
    private static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returning "" instead of null lets callers use contains inside waitFor without a null
        // check.
        return dialog == null ? "" : String.valueOf(shadowOf(dialog).getMessage());
    }

    @Test
    public void emptyTextIsNotSent() {
        MessagesView chat = openChat(2, "bea");
        int before = messageCount();
        // The empty send comes first, so the exact count of before + 1 below would catch it if it
        // were sent after all.
        send(chat, "");
        send(chat, "Are you there?");
        TestServer.waitFor(() -> messageCount() > before);
        // Idling after the wait lets any send still queued finish before counting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, messageCount());
        assertEquals("Are you there?", lastMessage().text);
    }

    @Test
    public void placePickedOnTheMapOpensForTheReceiver() {
        MessagesView chat = openChat(2, "bea");
        // The position button starts ChooseLocation instead of sending at once.
        attach(chat, R.id.btnDialogPosition);
        Intent pick = shadowOf(chat).getNextStartedActivity();
        assertEquals(ChooseLocation.class.getName(), pick.getComponent().getClassName());
        ChooseLocation choose = TestServer.open(ChooseLocation.class, pick).get();
        shadowOf(Looper.getMainLooper()).idle();
        View map = choose.getSupportFragmentManager().findFragmentById(R.id.chooseLocationMap).requireView();
        long t = SystemClock.uptimeMillis();
        // A down and an up at (120, 40) on the map view form a tap that must move the camera away
        // from the start coordinates asserted below.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 120, 40, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 120, 40, 0));
        LatLng picked = mapOf((SupportMapFragment) choose.getSupportFragmentManager().findFragmentById(R.id.chooseLocationMap))
                .getCameraPosition().target;
        assertTrue(picked.latitude != 52.516266 || picked.longitude != 13.377775);
        choose.findViewById(R.id.btnSendLocation).performClick();
        // Waits for the newest Store message to carry a latitude; mailtype 1 then marks it as a
        // place message.
        TestServer.waitFor(() -> lastMessage().lat != null);
        assertEquals(1, lastMessage().mailtype);

        // Logging in as user 2 replaces the app's session, so the main screen opened next lists
        // user 2's conversations.
        new ApiClient(app).login("bea", "bea123");
        MessagesView received = openFromConversations(TestServer.open(ProfileTabView.class, null).get(), "anna");
        List<View> rows = rows(received);
        // The last row is the newest message, the place just sent.
        View place = rows.get(rows.size() - 1).findViewById(R.id.imgMessageLocation);
        assertEquals(View.VISIBLE, place.getVisibility());
        place.performClick();
        Intent open = shadowOf(received).getNextStartedActivity();
        ViewLocationActivity view = TestServer.open(ViewLocationActivity.class, open).get();
        shadowOf(Looper.getMainLooper()).idle();
        LatLng shown = mapOf((SupportMapFragment) view.getSupportFragmentManager().findFragmentById(R.id.map))
                .getCameraPosition().target;
        // 1e-6 degrees is the tolerance for the coordinates after their way through the server and
        // back.
        assertEquals(picked.latitude, shown.latitude, 1e-6);
        assertEquals(picked.longitude, shown.longitude, 1e-6);
    }

    private static GoogleMap mapOf(SupportMapFragment fragment) {
        GoogleMap[] map = new GoogleMap[1];
        // getMapAsync delivers the map through the main looper, so idle runs the callback; the
        // one-element array lets the lambda store it, and null comes back if it never ran.
        fragment.getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    @Test
    public void cameraPhotoIsSentAndShownToTheReceiver() throws Exception {
        ComponentName camera = new ComponentName("org.example.camera", "org.example.camera.Capture");
        // A fake camera activity with an ACTION_IMAGE_CAPTURE filter in the DEFAULT category makes
        // the capture intent resolve in the shadow package manager.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);
        MessagesView chat = openChat(2, "bea");
        attach(chat, R.id.btnDialogTakeFoto);
        // The capture is started for a result, so it is read with getNextStartedActivityForResult.
        ShadowActivity.IntentForResult request = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // App and test must name the same file: the last segment of the EXTRA_OUTPUT URI has to
        // match the name PhotoMessageNames gives.
        File file = VelvetiaUtils.getPhotoFileUri(app, PhotoMessageNames.getFileName());
        assertEquals(file.getName(), output.getLastPathSegment());
        // the camera writes its photo to the file and answers RESULT_OK without data
        try (OutputStream out = new FileOutputStream(file)) {
            // A 400 x 300 JPEG at quality 90 is the photo the app will upload.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Null result data means the app has to read the photo from the file it named.
        shadowOf(chat).receiveResult(request.intent, Activity.RESULT_OK, null);
        // mailtype 2 marks a photo message; its first pic id must have bytes in the Store, showing
        // the upload arrived.
        TestServer.waitFor(() -> lastMessage().mailtype == 2);
        String picId = lastMessage().pics.get(0);
        synchronized (store) {
            assertNotNull(store.pics.get(picId).bytes);
        }

        new ApiClient(app).login("bea", "bea123");
        List<View> rows = rows(openFromConversations(TestServer.open(ProfileTabView.class, null).get(), "anna"));
        View photo = rows.get(rows.size() - 1).findViewById(R.id.imgMessagePhoto);
        assertEquals(View.VISIBLE, photo.getVisibility());
        // The receiver's photo view is tagged with the pic id it shows.
        assertEquals(picId, photo.getTag());
    }

    public static RoboMenuItem deleteItem(int position) {
        // The menu info carries the list position twice, as position and as id;
        // onContextItemSelected reads the row from it.
        AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, position, position);
        // Item id 1 is the one these tests use to ask for a delete.
        return new RoboMenuItem(1) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return info;
            }
        };
    }

    @Test
    public void deletedMessageStaysGoneAfterRefresh() {
        MessagesView chat = openChat(2, "bea");
        // indexOf gives -1 if the text is missing, so the seeded message must be there.
        int position = texts(chat).indexOf("Thank you, Bea!");
        chat.onContextItemSelected(deleteItem(position));
        // Waits for the row to leave the open chat before checking a freshly opened one.
        TestServer.waitFor(() -> !texts(chat).contains("Thank you, Bea!"));
        assertFalse(texts(chat).contains("Thank you, Bea!"));
        // anna's only sent message is gone, so the refresh asks the server for all her sent ones
        MessagesView again = openChat(2, "bea");
        assertFalse(texts(again).contains("Thank you, Bea!"));
        // Bea's message stays, so only the selected message was removed.
        assertTrue(texts(again).contains("Hi Anna, nice profile!"));
    }

    @Test
    public void failedDeleteShowsTheServersReason() {
        MessagesView chat = openChat(2, "bea");
        synchronized (store) {
            // Clearing the sessions makes the server refuse user 1's requests, so the delete
            // fails.
            store.sessions.clear();
        }
        chat.onContextItemSelected(deleteItem(0));
        // The alert must contain the app's MSG_11011001 string.
        TestServer.waitFor(() -> alert().contains(app.getString(R.string.MSG_11011001)));
        assertTrue(alert().contains(app.getString(R.string.MSG_11011001)));
        // Both rows remain after the failed delete.
        assertEquals(2, texts(chat).size());
    }

    @Test
    public void refusedTextStaysInTheInput() {
        MessagesView chat = openChat(2, "bea");
        synchronized (store) {
            // A block entry keyed "2:1" makes the server refuse user 1's message to user 2 with a
            // reason containing "blocked".
            store.blocks.put("2:1", System.currentTimeMillis());
        }
        send(chat, "Hello?");
        TestServer.waitFor(() -> alert().contains("blocked"));
        assertTrue(alert().contains("blocked"));
        // The refused text is still in the input, ready to resend.
        assertEquals("Hello?", ((EditText) chat.findViewById(R.id.txtSendMessage)).getText().toString());
    }

    @Test
    public void pollNotifiesOfAnotherUsersMessage() {
        MessagesView chat = openChat(2, "bea");
        // The message comes from user 3 while the chat with user 2 is open.
        receive(3, "Hiking on Sunday?");
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Advancing the main looper clock by 30 seconds lets the chat's poll run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        TestServer.waitFor(() -> shadowOf(manager).getAllNotifications().size() > 0);
        // The notification id is the sender's id, 3.
        android.app.Notification n = shadowOf(manager).getNotification(3);
        assertEquals("MESSAGES_0001", n.getChannelId());
        assertNotNull(manager.getNotificationChannel("MESSAGES_0001"));
        // The PendingIntent must be immutable and must open the sender's chat.
        assertTrue(shadowOf(n.contentIntent).isImmutable());
        assertEquals(3, shadowOf(n.contentIntent).getSavedIntent().getIntExtra("selectedUserId", 0));
        // The open chat with user 2 stays open.
        assertFalse(chat.isFinishing());
    }

    @Test
    public void plainRowReusedFromALinkRowOpensNothing() {
        // A JSON text with url_text and url_link makes a link row; it is the newest message, so it
        // is the last row.
        receive(2, "{\"text\":\"Read the news\",\"url_text\":\"news\",\"url_link\":\"https://example.org/news\"}");
        MessagesView chat = openChat(2, "bea");
        ListView list = chat.findViewById(R.id.conversationsList);
        View row = adapter(chat).getView(adapter(chat).getCount() - 1, null, list);
        row.findViewById(R.id.txtConversationRowMessageText).performClick();
        assertEquals(CustomWebView.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        // Binding position 0, a plain message, into the same row view as convertView must drop the
        // link click, so this click starts nothing.
        adapter(chat).getView(0, row, list).findViewById(R.id.txtConversationRowMessageText).performClick();
        assertNull(shadowOf(chat).getNextStartedActivity());
    }

    @Test
    public void acceptedFriendshipRequestLosesItsButton() throws Exception {
        new ApiClient(app).login("bea", "bea123");
        // User 2 sends user 1 a friendship request, then user 1 logs back in.
        new ApiClient(app).addUser(app.getSessionId(), 1, 0, 1, 0);
        new ApiClient(app).login("anna", "anna123");
        MessagesView chat = openFromConversations(TestServer.open(ProfileTabView.class, null).get(), "bea");
        // The request is the newest message, so its button sits on the last row.
        View request = rows(chat).get(adapter(chat).getCount() - 1).findViewById(R.id.btnFriendshipRequest);
        assertEquals(View.VISIBLE, request.getVisibility());
        request.performClick();
        // Confirming the dialog accepts the request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> rows(chat).get(adapter(chat).getCount() - 1)
                .findViewById(R.id.btnFriendshipRequest).getVisibility() == View.GONE);
        assertEquals(View.GONE, rows(chat).get(adapter(chat).getCount() - 1).findViewById(R.id.btnFriendshipRequest).getVisibility());
        synchronized (store) {
            // The Store records the friendship under "1:2".
            assertTrue(store.friends.containsKey("1:2"));
        }
    }

    @Test
    public void olderMessagesLoadPageByPage() {
        // 23 new messages plus the 2 seeded ones make 25.
        for (int i = 0; i < 23; i++) {
            receive(2, "Message " + i);
        }
        MessagesView chat = openChat(2, "bea");
        // The first load shows 21 rows, with the newest, Message 22, at index 20.
        assertEquals(21, adapter(chat).getCount());
        assertEquals("Message 22", texts(chat).get(20));
        ListView list = chat.findViewById(R.id.conversationsList);
        // Clicking row 0 loads the older messages, after which all 25 show with the oldest seeded
        // one first.
        list.performItemClick(adapter(chat).getView(0, null, list), 0, 0);
        assertEquals(25, adapter(chat).getCount());
        assertEquals("Hi Anna, nice profile!", texts(chat).get(0));
    }
}
