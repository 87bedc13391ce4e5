/*
 * Tests how MyFirebaseMessagingService handles FCM tokens and data pushes, under Robolectric
 * against a fresh stub server. setUp takes the token FirebaseMessaging hands out and the shadow
 * notification manager. loginWithToken stores that token before login so that login sends it. push
 * builds a RemoteMessage from key and value pairs and gives it to a new service instance, and
 * pushAndWait then expects exactly one notification. tap reads the intent saved in a
 * notification's content PendingIntent, which tests open to see the screen a tap leads to.
 */
package com.velvetia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import app.api2.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    private StubServer server;
    private VelvetiaApp app;
    /**
     * The token that tests compare with what the app stores under "fb" and what the server
     * records.
     */
    private String token;
    /**
     * Shadow of the system notification manager; it counts every notification the service posts.
     */
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        server = TestServer.fresh();
        app = (VelvetiaApp) RuntimeEnvironment.getApplication();
        token = FirebaseMessaging.getInstance().getToken().getResult();
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @After
    public void tearDown() {
        TestServer.end();
    }

    /** A device that got its FCM token on an earlier start logs in: the login sends it and turns pushes on. */
    private void loginWithToken(String user, String password) {
        // Writing the token under "fb" in the "_" preferences before logging in is what lets login
        // find it already present.
        app.getSharedPreferences("_", Context.MODE_PRIVATE).edit().putString("fb", token).commit();
        new ApiClient(app).login(user, password);
        // Login counts as done once the app reports isPendingSync.
        TestServer.waitFor(() -> app.isPendingSync());
    }

    private MyFirebaseMessagingService service() {
        // Each call creates a service through TestServer.
        return TestServer.service(MyFirebaseMessagingService.class, null).get();
    }

    private void push(String... data) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("velvetia@fcm.googleapis.com");
        // Arguments go in pairs of key then value; an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < data.length; i += 2) message.addData(data[i], data[i + 1]);
        service().onMessageReceived(message.build());
    }

    private Notification pushAndWait(String... data) {
        push(data);
        TestServer.waitFor(() -> notifications.size() > 0);
        List<Notification> all = notifications.getAllNotifications();
        // Waiting for one notification and then asserting exactly one catches a push posted twice.
        assertEquals(1, all.size());
        return all.get(0);
    }

    private static Intent tap(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void deviceTokenReachesTheServerAfterLogin() {
        TestServer.login("anna", "anna123");
        // login asks FCM for the token; FCM hands the new token to the service
        TestServer.waitFor(() -> token.equals(app.getSharedPreferences("_", Context.MODE_PRIVATE).getString("fb", null)));
        // The test calls onNewToken itself in place of FCM, after which the Store must list the
        // token under user 1.
        service().onNewToken(token);
        synchronized (server.store) {
            assertTrue(server.store.deviceTokens.get(1).contains(token));
        }
    }

    @Test
    public void newMessagePushOpensThatChat() {
        loginWithToken("anna", "anna123");
        // The userid arrives as the string "2", and the tap intent carries it as the int 2, with
        // status 1.
        Notification n = pushAndWait("action", "NEW_MESSAGE", "userid", "2", "alert", "bea: Hello", "sound", "default");
        assertEquals("MESSAGES_0001", n.getChannelId());
        assertEquals("bea: Hello", shadowOf(n).getContentText());
        Intent tap = tap(n);
        assertEquals(MessagesView.class.getName(), tap.getComponent().getClassName());
        assertEquals(2, tap.getIntExtra("selectedUserId", 0));
        assertEquals(1, tap.getIntExtra("selectedUserStatus", -1));

        TestServer.open(MessagesView.class, tap);
        assertEquals(2, app.getMinDistance()); // the open chat is bea's
    }

    @Test
    public void newVisitorsPushOpensTheVisitorsTab() {
        loginWithToken("anna", "anna123");
        // A tap leads to ProfileTabView with the visitorsViewParam extra set.
        Notification n = pushAndWait("action", "NEW_VISITORS", "userid", "3", "alert", "carla visited you");
        Intent tap = tap(n);
        assertEquals(ProfileTabView.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra(ProfileTabView.visitorsViewParam, false));

        ProfileTabView screen = TestServer.open(ProfileTabView.class, tap).get();
        ViewPager2 pages = screen.findViewById(R.id.profile_users_pager);
        // The screen shows the user pager at page 0.
        assertEquals(View.VISIBLE, pages.getVisibility());
        assertEquals(0, pages.getCurrentItem()); // the visitors page
    }

    @Test
    public void forumAnswerPushOpensTheThreadAtTheAnswer() {
        // forumStatus 1 on user 1 turns forum pushes on at the server.
        server.store.users.get(1).forumStatus = 1;
        loginWithToken("anna", "anna123");
        // The ids arrive as strings and come out as ints, with forumjumpid as a long.
        Notification n = pushAndWait("action", "NEW_FORUM_ANSWER", "forumid", "10", "threadid", "200",
                "forumjumpid", "202", "alert", "Welcome!", "body", "bea answered");
        Intent tap = tap(n);
        assertEquals(ForumPageThread.class.getName(), tap.getComponent().getClassName());
        assertEquals(10, tap.getIntExtra("forumId", 0));
        assertEquals(200, tap.getIntExtra("forumThreadId", 0));
        assertEquals(202L, tap.getLongExtra("forumJumpId", 0));
    }

    @Test
    public void pushWithoutActionPostsNothing() {
        loginWithToken("anna", "anna123");
        push("userid", "2", "alert", "bea: Hello");
        // settle lets pending work finish first, since waitFor cannot wait for something not to
        // happen.
        TestServer.settle();
        assertEquals(0, notifications.size());
    }

    @Test
    public void pushesTheUserSwitchedOffPostNothing() {
        // no token on the device yet: message pushes are off; forum pushes are off on the server
        TestServer.login("anna", "anna123");
        push("action", "NEW_MESSAGE", "userid", "2", "alert", "bea: Hello");
        push("action", "NEW_FORUM_ANSWER", "forumid", "10", "threadid", "200", "forumjumpid", "202");
        TestServer.settle();
        // Neither of the two pushes posts a notification.
        assertEquals(0, notifications.size());
    }
}
