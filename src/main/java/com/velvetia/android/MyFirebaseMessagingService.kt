/*
 * Receives Firebase Cloud Messaging pushes, turns their data payloads into Android notifications
 * or app state changes, and keeps the FCM registration token stored and sent to the server. Each
 * incoming data map is routed by its "action" value in handleMessage2. Read and status updates
 * change VelvetiaApp fields on the calling thread. Visitor, message and forum actions start a
 * worker thread that goes through a companion helper to a private show method, and the visitor
 * path then posts back to the main looper to notify and broadcast. Tokens from requestFcmToken and
 * onNewToken are saved under "fb" in the "_" preferences, which syncFcmToken reads back and sends.
 */
package com.velvetia.android

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.api2.ApiClient
import app.forum2.ForumStreamFragment
import app.util.CallerLogger

import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService() {

    companion object
    {
        // Completion callback for requestFcmToken: a failed task is logged and leaves the stored
        // token as it was, while a successful one overwrites "fb" with the new token; apply()
        // writes to disk in the background, so the call does not block the thread the listener
        // runs on.
        private fun onTokenTaskComplete(context: Context, task: Task<*> ) : Unit {

            if (!task.isSuccessful)
            {
                Log.w("FCMMessagingService", "requesting FCM registration token failed", task.exception)
                return
            }

            // A successful token task always yields a String, so this cast holds whenever
            // isSuccessful is true.
            val token = task.result as String
            Log.d("VELVETIA", "requestFCMId received")

            val prefsObj = context.getSharedPreferences("_", Context.MODE_PRIVATE);
            val prefsEditObj = prefsObj.edit();
            prefsEditObj.putString("fb", token);
            prefsEditObj.apply();
        }

        // Only starts the token request and returns at once; the token shows up in preferences
        // later, when the listener fires, and nothing here sends it to the server, which is left
        // to syncFcmToken.
        @JvmStatic
        public fun requestFcmToken(context: Context): Unit {
            FirebaseMessaging.getInstance().token
                .addOnCompleteListener {
                    task -> Companion.onTokenTaskComplete(context, task)
                }
        }

        // Reads the token saved by onTokenTaskComplete or onNewToken, hands it to ApiClient for
        // local saving and for registration against the current app.sessionId, and returns it
        // whether or not addDeviceToken reported success.
        @JvmStatic
        public fun syncFcmToken(context: Context): String?
        {
            val prefsObj = context.getSharedPreferences("_", Context.MODE_PRIVATE);
            val token = prefsObj.getString("fb", "" );
            // The cast throws unless the caller passes the VelvetiaApp instance itself; an
            // activity or service context fails here.
            val appObj = context as VelvetiaApp
            val communicator = ApiClient(appObj);
            communicator.saveFcmToken(context,token);
            if (communicator!!.addDeviceToken(appObj.sessionId, token)) {
                Log.d("VELVETIA", "FCMId stored in ServerCommunicator and send to server");
            } else {
                Log.d("VELVETIA", "FCMId not added! session: need to be setted");

            }
            return token;
        }

        // Runs on the main looper, posted from showVisitorNotification. It attaches the visitor
        // flag to the intent, shows the notification, and then sends a local broadcast so that
        // receivers in the same process registered for "VISITORS_REFRESH" can reload.
        private fun showNotificationAndBroadcast(
            notificationIntent: Intent,
            app: VelvetiaApp,
            nb: NotificationCompat.Builder,
            notificationManager: NotificationManager,
            userid: String,
            service: MyFirebaseMessagingService
        ): Unit {
            val notificationParams = Bundle()
            notificationParams.putBoolean(ProfileTabView.visitorsViewParam, true)
            notificationIntent.putExtras(notificationParams)
            // This intent carries no unique action, so every visitor notification resolves to the
            // same PendingIntent (request code 0); that is harmless here because the only extra is
            // the same constant flag every time.
            val notificationPendingIntent = PendingIntent.getActivity(app, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE)
            nb.setContentIntent(notificationPendingIntent)
            val notification = nb.build()
            // The sender's id is the notification id, so a second visit from user "42" replaces
            // the first (id 42). The message path also notifies by sender id, so a visitor and a
            // message notification from the same user replace each other.
            notificationManager.notify(Integer.parseInt(userid), notification)

            val intent = Intent("VISITORS_REFRESH")
            intent.putExtra("message", "This is my message!")
            LocalBroadcastManager.getInstance(service).sendBroadcast(intent)
        }

        // Companion helpers like this one are what the worker threads run; they call the private
        // instance methods on the service they are given.
        private fun runForumAnswer(service: MyFirebaseMessagingService, data: Map<String, String>): Unit {
            service.showForumAnswerNotification(data);
        }

        private fun runForumThread(service: MyFirebaseMessagingService, data: Map<String, String>): Unit {
            service.showForumThreadNotification(data);
        }

        private fun runNewMessage(service: MyFirebaseMessagingService, data: Map<String, String>): Unit {
            service.showNewMessageNotification(data);
        }

        // Target of the payment worker thread; the thread starts and ends without doing anything.
        private fun noOp(): Unit {}

        private fun runNewVisitors(service: MyFirebaseMessagingService, data: Map<String, String>): Unit {
            service.showVisitorNotification(data);
        }
    }

    /**
     * Runs on the worker thread started by handleNewVisitors. "userid" must be present and
     * numeric, otherwise !! or parseInt throws on that thread. Nothing is shown when the id equals
     * app.minDistance.
     */
    private fun showVisitorNotification(data: Map<String, String>): Unit
    {
        val app = application as VelvetiaApp;
        CallerLogger().logCallerInfo(Thread.currentThread(), "notifications - notification received");
        var notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager;
        var alert = data["alert"];
        var userid = data?.get("userid");
        var sound = data["sound"];
        val now = System.currentTimeMillis()
        val currentUserId = app.minDistance
        if(currentUserId != Integer.parseInt(userid!!)) {
            lateinit var nb: NotificationCompat.Builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                // getNotificationChannel returns null until the channel has been created once;
                // after that its importance and vibration are fixed by the system, so changes to
                // these lines only reach new installs or a new channel id.
                var notificationChannel = notificationManager.getNotificationChannel("VISITORS_0001");
                if(notificationChannel == null)
                {
                    notificationChannel =
                        NotificationChannel("VISITORS_0001", resources.getString(R.string.VISITORS), NotificationManager.IMPORTANCE_HIGH);
                    notificationChannel.enableVibration(true);
                    notificationChannel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400);
                    notificationManager.createNotificationChannel(notificationChannel);
                }
                nb = NotificationCompat.Builder(this, "VISITORS_0001")
            }
            else
            {
                // Before Android O there are no channels, so the builder is created without one
                // and its priority takes the place of the channel importance.
                nb = NotificationCompat.Builder(this);
            }

            nb.setSmallIcon(R.drawable.notif_icon)
            nb.setContentText(alert)
            nb.setWhen(now)
            nb.setContentTitle("VELVETIA")
            nb.setAutoCancel(true)
            nb.setCategory(NotificationCompat.CATEGORY_SOCIAL)
            nb.setPriority(NotificationCompat.PRIORITY_HIGH)
            // The nullable-receiver equals extension is used, so a payload without "sound" just
            // gives false and no default sound, instead of throwing.
            if (sound.equals("default", ignoreCase = true)) {
                nb.setDefaults(Notification.DEFAULT_SOUND)
            }

            val notificationIntent = Intent(app, ProfileTabView::class.java)
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // Building is done on the worker thread, and only the final notify and broadcast are
            // handed to the main thread.
            val handler = Handler(Looper.getMainLooper())
            handler.post { showNotificationAndBroadcast(notificationIntent,app,nb,notificationManager,userid!!,this) }
        }
    }

    /**
     * Dispatches on "action". A map without it is logged and dropped. NEW_MESSAGE and
     * STATUS_UPDATE also need app.isPendingSync, and the two forum actions need app.isOfflineMode;
     * when a gate is false the message is dropped quietly, with no "not handling" log. Unknown
     * actions reach only the final log line.
     */
    private fun handleMessage2(data: Map<String, String>): Unit
    {
        Log.d("VelvetiaDebug", "Received FCM message (service)");
        val notifType = data?.get("action");
        Log.d("FCMMessagingService", "FCM (service) handleMessage() :: notifType = " + notifType);
        val app = application as VelvetiaApp
        val isRegistered: Boolean = app!!.isPendingSync;
        Log.d("FCMMessagingService", "FCM (service) handleMessage() :: app.isRegisteredForNotifications() = " + isRegistered);
        if(notifType == null) return
        Log.d("VelvetiaDebug", "FCM notification type (service) = $notifType");
        if(notifType == "NEW_MESSAGE" && isRegistered) {
            CallerLogger().logCallerInfo(Thread.currentThread(), "c2dm handling new message notification (service) ");
            handleNewMessage(data);
        } else if(notifType == "STATUS_UPDATE" && isRegistered) {
            CallerLogger().logCallerInfo(Thread.currentThread(), "c2dm handling status update notification (service) ");
            handleStatusUpdate(data);
        } else if(notifType == "MESSAGE_READ") {
            CallerLogger().logCallerInfo(Thread.currentThread(), "c2dm handling read message notification (service) ");
            handleMessageRead(data);
        } else if(notifType == "NEW_VISITORS") {
            CallerLogger().logCallerInfo(Thread.currentThread(), "c2dm handling new visitor notification (service) ");
            handleNewVisitors(data);
        } else if(notifType == "OPEN_PAYMENT") {
            CallerLogger().logCallerInfo(Thread.currentThread(), "c2dhandling new payment notification (service) ");
            handlePayment(data);
        } else if(notifType == "NEW_FORUM_ANSWER") {
            if(app.isOfflineMode) {
                CallerLogger().logCallerInfo(Thread.currentThread(), "c2dmhandling new forum answer notification (service) ");
                handleForumAnswer(data);
            }
        } else if(notifType == "NEW_FORUM_THREAD") {
            if(app.isOfflineMode) {
                CallerLogger().logCallerInfo(Thread.currentThread(), "c2dmhandling new forum answer notification (service) ");
                handleForumThread(data);
            }
        } else {
            CallerLogger().logCallerInfo(Thread.currentThread(), "c2dmnot handling message (service) ");
        }

    }

    /**
     * Each handle method that starts a thread uses a new plain Thread per message with no
     * ordering, so two pushes that arrive close together may finish in either order.
     */
    private fun handleForumAnswer(data: Map<String, String>): Unit
    {
        Thread { runForumAnswer(this,data); }.start();
    }

    private fun handleForumThread(data: Map<String, String>): Unit
    {
        Thread { runForumThread(this,data); }.start();
    }

    private fun handleNewMessage(data: Map<String, String>): Unit
    {
        Thread { runNewMessage(this,data); }.start();
    }

    private fun handlePayment(data: Map<String, String>): Unit
    {
        Thread { noOp(); }.start();
    }

    /**
     * The payload carries one numeric "id"; it is wrapped in a one-element list for
     * setMessagesRead, and then the optional serviceHolder is told the work is done.
     */
    private fun handleMessageRead(data: Map<String, String>): Unit
    {
        val app = application as VelvetiaApp
        val settingsStore = app.settingsStore
        val messageIds = ArrayList<Int>();
        CallerLogger().logCallerInfo(Thread.currentThread(), "READ_MESSAGE_ID"+data["id"]);
        messageIds.add(Integer.parseInt(data["id"]!!));
        settingsStore!!.setMessagesRead(messageIds);
        if(app.serviceHolder != null)
        {
            app.serviceHolder!!.onDone();
        }
    }

    /**
     * The push's "headline" becomes app.sessionToken and "status_online", parsed as an int,
     * becomes app.selectedIndex. Both are set before onReset so the activity callback sees the new
     * values; a missing "status_online" throws at the !!.
     */
    private fun handleStatusUpdate(data: Map<String, String>): Unit
    {
        val app = application as VelvetiaApp
        val sessionToken = data["headline"];
        val onlineStatus = data["status_online"];
        app.sessionToken = sessionToken;
        app.selectedIndex = Integer.parseInt(onlineStatus!!)
        if(app.activityHolder != null)
        {
            app.activityHolder!!.onReset();
        }

    }

    private fun handleNewVisitors(data: Map<String, String>): Unit
    {
        Thread { runNewVisitors(this,data); }.start();
    }

    /**
     * Runs on a worker thread. The message fetch and forum refresh happen on every Android
     * version, but the notification is only built from O on. "forumid" and "threadid" must parse
     * as ints, or the intent extras or notify throw.
     */
    private fun showForumAnswerNotification(data: Map<String, String>): Unit
    {
        val app = application as VelvetiaApp
        val serverCommunicator = ApiClient(app);
        serverCommunicator.fetchNewMessages();
        CallerLogger().logCallerInfo(Thread.currentThread(), "forum answer notifications - forum answer notification received");
        var notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager;
        var alert = data["alert"];
        var body = data["body"];
        var userid = data?.get("userid");
        var fuerid = data?.get("fuerid");
        var forumid = data?.get("forumid");
        var threadid = data?.get("threadid");
        var forumjumpid = data?.get("forumjumpid");
        CallerLogger().logCallerInfo(Thread.currentThread(), "FCM - MyFirebaseMessagingService: "+forumjumpid);
        var sound = data["sound"];
        val now = System.currentTimeMillis()
        // Asks the forum stream view, through its static instance, to refresh before the
        // notification is shown.
        ForumStreamFragment.instance.refreshState().update(true);
        // Forum notifications are only shown where notification channels exist
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            var notificationChannel = notificationManager.getNotificationChannel("FORUM_ANSWER_0001");
            if(notificationChannel == null)
            {
                notificationChannel = NotificationChannel("FORUM_ANSWER_0001",
                    resources.getString(R.string.FORUM_BIRD),
                    NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.enableVibration(true);
                notificationChannel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            lateinit var nb: NotificationCompat.Builder;
            nb = NotificationCompat.Builder(this, "FORUM_ANSWER_0001")

            nb.setSmallIcon(R.drawable.notif_icon);
            // The accent colour depends on the OS version: red below Android S and grey from S on.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                nb.setColor(resources.getColor(R.color.velvetia_icon_red));
            } else {
                nb.setColor(resources.getColor(R.color.gray_400));
            }
            nb.setContentText(body)
            nb.setWhen(now)
            nb.setContentTitle(alert)
            nb.setAutoCancel(true)
            nb.setCategory(NotificationCompat.CATEGORY_SOCIAL)
            nb.setPriority(NotificationCompat.PRIORITY_HIGH)
            if (sound.equals("default", ignoreCase = true)) {
                nb.setDefaults(Notification.DEFAULT_SOUND)
            }

            val notificationIntent = Intent(app, ForumPageThread::class.java)
            // A unique action makes each intent differ under Intent.filterEquals, so with request
            // code 0 every notification gets its own PendingIntent and keeps its own forum extras;
            // without it a later tap could open an earlier thread.
            notificationIntent.action = System.currentTimeMillis().toString()
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            notificationIntent.putExtra("forumId", Integer.parseInt(forumid))
            notificationIntent.putExtra("forumThreadId", Integer.parseInt(threadid))
            notificationIntent.putExtra("forumJumpId", forumjumpid?.toLong())
            val notificationPendingIntent =
                PendingIntent.getActivity(app, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE)
            nb.setContentIntent(notificationPendingIntent);
            val notification = nb.build()
            // The notification id is the thread id, so later answers in one thread replace each
            // other. A thread notification for the same thread id shares that id and replaces it
            // as well, since ids do not depend on the channel.
            notificationManager.notify(Integer.parseInt(threadid!!), notification)
        }
    }

    /**
     * Same flow as showForumAnswerNotification on its own channel, but a tap opens ForumThreads
     * for the forum named by "forumid" and the thread id is used only as the notification id.
     */
    private fun showForumThreadNotification(data: Map<String, String>): Unit
    {
        val app = application as VelvetiaApp
        val serverCommunicator = ApiClient(app);
        serverCommunicator.fetchNewMessages();
        CallerLogger().logCallerInfo(Thread.currentThread(), "forum answer notifications - forum answer notification received");
        var notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager;
        var alert = data["alert"];
        var body = data["body"];
        var userid = data?.get("userid");
        var fuerid = data?.get("fuerid");
        var forumid = data?.get("forumid");
        var threadid = data?.get("threadid");
        var forumjumpid = data?.get("forumjumpid");
        CallerLogger().logCallerInfo(Thread.currentThread(), "FCM - MyFirebaseMessagingService thread");
        var sound = data["sound"];
        val now = System.currentTimeMillis()
        ForumStreamFragment.instance.refreshState().update(true);
        // Forum notifications are only shown where notification channels exist
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            var notificationChannel = notificationManager.getNotificationChannel("FORUM_THREAD_0001");
            if(notificationChannel == null)
            {
                notificationChannel = NotificationChannel("FORUM_THREAD_0001",
                    resources.getString(R.string.FORUM_CHANNELS),
                    NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.enableVibration(true);
                notificationChannel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            lateinit var nb: NotificationCompat.Builder;
            nb = NotificationCompat.Builder(this, "FORUM_THREAD_0001")

            nb.setSmallIcon(R.drawable.notif_icon);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                nb.setColor(resources.getColor(R.color.velvetia_icon_red));
            } else {
                nb.setColor(resources.getColor(R.color.gray_400));
            }
            nb.setContentText(body)
            nb.setWhen(now)
            nb.setContentTitle(alert)
            nb.setAutoCancel(true)
            nb.setCategory(NotificationCompat.CATEGORY_SOCIAL)
            nb.setPriority(NotificationCompat.PRIORITY_HIGH)
            if (sound.equals("default", ignoreCase = true)) {
                nb.setDefaults(Notification.DEFAULT_SOUND)
            }

            val notificationIntent = Intent(app, ForumThreads::class.java)
            notificationIntent.action = System.currentTimeMillis().toString()
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            notificationIntent.putExtra("forumMainId", Integer.parseInt(forumid))
            val notificationPendingIntent =
                PendingIntent.getActivity(app, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE)
            nb.setContentIntent(notificationPendingIntent);
            val notification = nb.build()
            notificationManager.notify(Integer.parseInt(threadid!!), notification)
        }
    }

    /**
     * Runs on a worker thread, so the blocking online-status request is off the main thread. The
     * sender's status goes into the tap intent, and serviceHolder is told the work is done even
     * when the notification is skipped for a matching app.minDistance.
     */
    private fun showNewMessageNotification(data: Map<String, String>): Unit
    {
        val app = application as VelvetiaApp
        val serverCommunicator = ApiClient(app);
        serverCommunicator.fetchNewMessages()
        CallerLogger().logCallerInfo(Thread.currentThread(), "notifications - notification received (service)");
        var notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager;
        var alert = data["alert"];
        var userid = data?.get("userid");
        var sound = data["sound"];
        val statuses = java.util.ArrayList<Int>();
        statuses.add(Integer.parseInt(userid!!));

        // Every failure path leaves status 0: a response without the sender's key, or any
        // exception from the request. A response holding "42": 1 for sender "42" gives status 1.
        var status = 0;
        try
        {
            val response = serverCommunicator!!.getOnlineStatus(app.sessionId, statuses)
            if(response.has(userid)) {
                status = response.getInt(userid);
            } else {
                status = 0;
            }
        }
        catch(e: Exception)
        {
            status = 0;
        }
        val now = System.currentTimeMillis()
        val currentUserId = app.minDistance
        if(currentUserId != Integer.parseInt(userid)) {
            lateinit var nb: NotificationCompat.Builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                var notificationChannel = notificationManager.getNotificationChannel("MESSAGES_0001");
                if(notificationChannel == null)
                {
                    notificationChannel =
                        NotificationChannel("MESSAGES_0001", resources.getString(R.string.MESSAGES), NotificationManager.IMPORTANCE_HIGH);
                    notificationChannel.enableVibration(true);
                    notificationChannel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400);
                    notificationManager.createNotificationChannel(notificationChannel);
                }
                nb = NotificationCompat.Builder(this, "MESSAGES_0001")
            }
            else
            {
                nb = NotificationCompat.Builder(this);
            }

            nb.setSmallIcon(R.drawable.notif_icon);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                nb.setColor(resources.getColor(R.color.velvetia_icon_red))
            } else {
                nb.setColor(resources.getColor(R.color.gray_400));
            }
            nb.setContentText(alert)
            nb.setWhen(now)
            nb.setContentTitle("VELVETIA")
            nb.setAutoCancel(true)
            nb.setCategory(NotificationCompat.CATEGORY_MESSAGE)
            nb.setPriority(NotificationCompat.PRIORITY_HIGH)
            if (sound.equals("default", ignoreCase = true)) {
                nb.setDefaults(Notification.DEFAULT_SOUND)
            }

            val notificationIntent = Intent(app, MessagesView::class.java)
            // The timestamp action keeps this PendingIntent separate from earlier ones, so each
            // tap carries its own selectedUserId and selectedUserStatus.
            notificationIntent.action = System.currentTimeMillis().toString()
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            val notificationParams = Bundle()
            notificationParams.putInt("selectedUserId", Integer.parseInt(userid))
            notificationParams.putInt("selectedUserStatus", status!!)
            notificationIntent.putExtras(notificationParams)
            val notificationPendingIntent =
                PendingIntent.getActivity(app, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE)
            nb.setContentIntent(notificationPendingIntent)
            val notification = nb.build()
            notificationManager.notify(Integer.parseInt(userid), notification)
        }
        if(app.serviceHolder != null)
        {
            app.serviceHolder!!.onDone();
        }
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Check if the message contains a data payload.
        Log.d("FCMMessagingService", "From: " + remoteMessage.from)
        // Only the data map drives handling; a push with only a notification part is logged below
        // and nothing else happens.
        if (remoteMessage.data.isNotEmpty()) {
            Log.d(
                "FCMMessagingService",
                "FCM Data: Message Notification Body (service): " + remoteMessage.data
            )
            this.handleMessage2(remoteMessage.data);
        }

        // Check if the message contains a notification payload.
        remoteMessage.notification?.let {
            Log.d(
                "FCMMessagingService",
                "FCM Notification: Message Notification Body (service): " + it.body
            )
        }

        super.onMessageReceived(remoteMessage);
    }

    /**
     * Stores the refreshed FCM registration token and sends it to the server.
     */
    override fun onNewToken(newToken: String) {
        // The application object is taken first because syncFcmToken needs the VelvetiaApp itself,
        // not this service as a context.
        val app = application as VelvetiaApp
        Log.d("FCMMessagingService", "Refreshed token received")

        val prefsObj = getSharedPreferences("_", MODE_PRIVATE);
        val prefsEditObj = prefsObj.edit();
        prefsEditObj.putString("fb", newToken);
        prefsEditObj.apply();

        // apply() updates the in-memory preferences at once, so the read in syncFcmToken already
        // sees newToken. The application is passed because syncFcmToken casts its context to
        // VelvetiaApp.
        syncFcmToken(app);
    }
}
