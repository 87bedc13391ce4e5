/*
 * Shows one conversation with a single other user: it loads pages of stored messages from a local
 * repository into a list adapter, sends text, photo and location messages, and deletes messages or
 * accepts friendship requests through the context menu and an adapter callback. While the screen
 * is resumed, a poll runnable that reschedules itself fetches new messages every 30 seconds on an
 * IO coroutine and posts notifications for messages from other users. Through onDone it then
 * queues a list reload and an unread-status refresh. Sends, uploads and deletes run in inner
 * coroutine tasks that post their UI work back to the main looper, and a finished photo upload
 * leads straight into a send. Shared app-level LiveData values act as triggers for sends and
 * uploads: the activity resets them on create and destroy, and its observers start uploads and
 * sends from them. The unsent draft is saved per user id in SharedPreferences when the window
 * detaches and is restored when it attaches.
 */
package com.velvetia.android

import android.app.Activity
import android.app.AlertDialog
import android.app.PendingIntent
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PorterDuff
import android.location.Location
import android.media.ExifInterface
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.InflateException
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Observer

import app.adapters.MessagesListAdapter
import api.calls.AddMessageImageV2
import api.calls.DelMessagesV2
import api.calls.SendMessageResponse
import app.util.CallerLogger
import app.util.CrashReporter
import app.model.Message2
import app.api.ApiBase
import network.ApiResponseParser
import api.model.ApiMainFalse
import app.api2.AppHelper
import app.api2.ApiClient
import app.api2.LocationPermissionFragment
import app.api2.MessageRepository
import app.forum3.AttachmentPickerDialog
import app.forum3.DoneCallback
import app.forum3.PhotoMessageNames
import app.forum3.ProgressListener
import app.forum3.ResetCallback

import com.google.android.libraries.maps.GoogleMap
import com.google.android.libraries.maps.model.LatLng
import com.google.android.libraries.maps.model.MarkerOptions
import com.velvetia.android.Utils.VelvetiaUtils

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONObject

import java.io.ByteArrayOutputStream
import java.util.ArrayList
import java.util.Calendar

/**
 * Activity for a single conversation. It also serves as the click and item-click listener for its
 * own views and as the callback target for onDone, onProgressChanged and onReset, which the
 * polling code, the list adapter and the status screen call.
 */
class MessagesView : BaseMapActivity(),
    View.OnClickListener,
    DoneCallback,
    ProgressListener,
    AdapterView.OnItemClickListener,
    ResetCallback {

    companion object {
        private val instance = MessagesView()
    }

    private var app: VelvetiaApp? = null
    /**
     * Messages currently shown, newest pages first as the repository returns them. The same list
     * object is handed to the adapter in loadConversation and grows in place in onItemClick, so
     * the adapter and this field share one list until a reload replaces it.
     */
    private var messages: ArrayList<Message2>? = null
    private var adapter: MessagesListAdapter? = null
    private var refreshButton: Button? = null
    private var statusButton: Button? = null
    private var profileButton: ImageView? = null
    private var emptyView: TextView? = null
    private var loadingSpinner: ProgressBar? = null
    private var userNameView: TextView? = null
    private var spinAnimation: Animation? = null
    /**
     * True while the refresh button rotates. It stops startRefreshAnimation from restarting the
     * animation and stops stopRefreshAnimation from clearing it twice.
     */
    private var isSpinning = false
    private var backButton: View? = null
    private var isBottomPanelExpanded = false
    /**
     * When true, UploadPhotoTask skips the upload and reports failure. It is cleared after every
     * camera result and after a successful send, and it is kept across recreation through the
     * saved instance state.
     */
    private var isInternalPhoto = false
    private var isUploadingPhoto = false
    /**
     * When true, the next SendMessageTask sends a picture message instead of text. It is set by a
     * finished upload or by the string LiveData observer, and cleared once the photo request is
     * built and again after a successful send.
     */
    private var isPhotoUploaded = false
    private var expandedPanelIndex = -1
    private var controlPointButton: ImageView? = null
    private var sendButton: ImageView? = null
    private var uploadTask: UploadPhotoTask? = null
    private var sendTask: SendMessageTask? = null
    private var errorDialog: AlertDialog? = null
    private var listView: ListView? = null
    /**
     * Picture id returned by this screen's own upload. It is used as the pics parameter only when
     * the shared string LiveData is empty, and it is reset to empty after a successful send.
     */
    private var photoUrl = ""
    /**
     * Bitmap waiting to be uploaded, possibly upscaled in uploadPhoto so that its shorter side is
     * at least 150 px. UploadPhotoTask compresses it, and a successful send sets it back to null.
     */
    private var selectedPhoto: Bitmap? = null
    private var messageInput: EditText? = null

    private var googleMap: GoogleMap? = null
    /**
     * Once true, the auto-scroll loop and autoScrollIfIdle stop scrolling. This class only ever
     * sets it to true: on a touch of the list, on a tap of the input and in onStop.
     */
    private var isTouching = false
    /**
     * When true, the location listener set in onCreate adds a map marker for the next non-null
     * location and then clears the flag. onCreate starts it at false.
     */
    private var isLocationPending = false
    /**
     * Only the value 2 is acted on. onResume then runs the location permission check and sets the
     * value back to 0, so the check runs once per request.
     */
    private var pendingState = 0
    private var pendingDialog: AlertDialog? = null

    // Handler for UI callbacks
    private var handler: Handler? = null

    /**
     * Holds the VelvetiaUtils object, used here to build the 200 x 200 empty bitmaps that reset
     * the shared bitmap LiveData.
     */
    private var utils = VelvetiaUtils

    // persistence
    private val preferencesName = "MESSAGES_NOT_SEND"
    /**
     * Prefix of the draft key. The full key appends an underscore and the selected user id, so
     * user 42 is stored under this prefix followed by _42, and each conversation keeps its own
     * draft.
     */
    private val inputTextKey = "SHARED_PREF_KEY_MESSAGES_INPUTTEXT"
    private var preferences: SharedPreferences? = null
    private var activeDialog: AlertDialog? = null
    /**
     * Shared permission helper, used only from onResume when pendingState is 2.
     */
    private var locationHelper: LocationPermissionFragment = LocationPermissionFragment.instance
    private var isStarted = false

    /**
     * Elapsed-realtime timestamp of the latest animation start. stopRefreshAnimation subtracts it
     * to work out how long the rotation has already been visible.
     */
    private var spinStartTime: Long = 0
    private var spinStopTime: Long = 0

    // Inbox refresh
    private val refreshInterval = 30 // 30 seconds
    /**
     * Running unread-status refresh, or null. onDone, the refresh button and refreshAfterSend only
     * start a new one when this is null or FINISHED, and the task itself clears the field when it
     * ends or is cancelled.
     */
    private var inboxTask: InboxRefreshTask? = null
    /**
     * Largest message id seen by updateLastIds. It is sent as lastreceiptid with every outgoing
     * message and stays at -1 until a message has been loaded.
     */
    private var maxMessageId = -1
    /**
     * Start index of the oldest loaded page. It grows by 20 on each tap of the load-more row, and
     * reloads read messageOffset + pageSize messages from offset 0 so that every loaded page is
     * kept.
     */
    private var messageOffset = 0
    private val pageSize = 20
    /**
     * Sent as replyid with every message. updateLastIds derives it from the largest replyId among
     * loaded messages, or sets it to 0 when that message is older than three days.
     */
    private var newestMessageId = 0
    private var acceptTask: AcceptFriendTask? = null
    /**
     * Local message store, taken from app.settingsStore in onCreate. The list is always filled
     * from here; API fetches write their results elsewhere and show up only after the next read
     * from this store.
     */
    private var messageDb: MessageRepository? = null

    /**
     * Created in onCreate from the app object. It is used for fetching new messages, marking
     * messages read, reading online status and setting friendship.
     */
    var messageApi: ApiClient? = null

    /**
     * Starts a fresh InboxRefreshTask without checking for one already running. onDone only posts
     * it when none is active, and onStop removes any pending post.
     */
    private val refreshRunnable = Runnable {
        inboxTask = InboxRefreshTask()
        inboxTask!!.execute()
    }

    private val reloadRunnable = Runnable { reloadConversation() }
    /**
     * Poll loop. Each run launches a fetch on an IO coroutine and, without waiting for that
     * coroutine, posts itself again 30 s later unless the app reports a pending sync. onResume
     * starts the loop and onPause removes it from the handler.
     */
    private val pollRunnable = object : Runnable {
        override fun run() {
            // The coroutine runs apart from the re-post at the end of run(), so the next poll is
            // timed from the start of this run, not from the end of the fetch.
            CoroutineScope(Dispatchers.IO).launch {
            val nextInboxApi = messageApi?.fetchNewMessages()
            if (nextInboxApi != null) {
                CallerLogger().logCallerInfo(
                    Thread.currentThread(),
                    "MessagesViewRefresh NewInbox" + nextInboxApi.size.toString()
                )
            } else {
                CallerLogger().logCallerInfo(
                    Thread.currentThread(),
                    "MessagesViewRefresh NewInbox null"
                )
            }
            // Each new message gets its own thread, because showNotification makes a blocking
            // online-status request before it posts the notification.
            if (nextInboxApi != null) {
                for (i in 0 until nextInboxApi.size) {
                    Thread { showNotification(nextInboxApi[i]) }.start()
                }
            }
            // onDone is called even when the fetch returned null. It switches to the UI thread and
            // queues a list reload and, when no inbox task is running, an unread-status refresh.
            onDone()
            }
            if (!app!!.isPendingSync) {
                // refreshInterval * 1000 gives a 30000 ms delay between poll runs.
                handler!!.postDelayed(this, (refreshInterval * 1000).toLong())
            }
        }
    }

    /**
     * Reads the five flags written by onSaveInstanceState; a missing key reads as false or 0. It
     * is called from both onCreate and onRestoreInstanceState, so on recreation the same values
     * are applied twice.
     */
    private fun restoreState(bundle: Bundle) {
        isBottomPanelExpanded = bundle.getBoolean("isBottomPanelExpanded")
        expandedPanelIndex = bundle.getInt("expandedPanelIndex")
        isInternalPhoto = bundle.getBoolean("isInternalPhoto")
        isUploadingPhoto = bundle.getBoolean("isUploadingPhoto")
        isPhotoUploaded = bundle.getBoolean("isPhotoUploaded")
        CallerLogger().logCallerInfo(
            Thread.currentThread(),
            "State Restored (" + isBottomPanelExpanded + ", " + expandedPanelIndex
                    + ", " + isInternalPhoto + ", " + isUploadingPhoto
                    + ", " + isPhotoUploaded + ", )"
        )
    }

    /**
     * Chooses the target row by hasMoreItems: adapter.count when a load-more entry exists,
     * otherwise count - 1. With 20 rows that selects index 20 or 19. The scroll is posted to the
     * list view rather than run at once.
     */
    private fun scrollToBottom() {
        // small delay to wait for keypad opening
        if (adapter!!.hasMoreItems) {
            listView!!.postDelayed({ scrollToBottomNow() }, 250)
        } else {
            listView!!.postDelayed({ scrollToLastItem() }, 250)
        }
    }

    private fun scrollToBottomNow() {
        listView!!.setSelection(adapter!!.count)
    }

    private fun scrollToLastItem() {
        listView!!.setSelection(adapter!!.count - 1)
    }

    /**
     * Works as a pair with scheduleScroll. scheduleScroll scrolls and posts this method 100 ms
     * later, and this method calls scheduleScroll again, so the list keeps snapping to the bottom
     * until isTouching becomes true.
     */
    private fun autoScrollIfIdle() {
        // dont interrupted user scrolling
        if (isTouching) return
        scheduleScroll()
    }

    /**
     * Sets readStatus from 0 to 1 on every loaded message that is still unread. It then writes
     * those ids to the local store on the calling thread and sends them to the server on a
     * background thread. When every message is already read, nothing is written.
     */
    private fun markMessagesRead() {
        val unreadIds = ArrayList<Int>()
        for (i in messages!!.indices) {
            if (messages!![i].readStatus == 0) {
                unreadIds.add(messages!![i].id)
                messages!![i].readStatus = 1
            }
        }
        if (unreadIds.size > 0) {
            messageDb!!.setMessagesRead(unreadIds)
            // fire-and-forget in a background thread
            val params = ArrayList<ApiClient.Param>()
            for (id in unreadIds) {
                // Each param pairs a message id with the selected user id. Unread ids 7 and 9 in a
                // chat with user 42 give the pairs (7, 42) and (9, 42).
                params.add(ApiClient.Param(id.toString(), selectedUserId.toString()))
            }
            Thread {
                try {
                    // A failure here is only reported to the crash reporter. The local store and
                    // the in-memory list already count the messages as read, so this code does not
                    // retry the server call.
                    messageApi!!.markMessagesRead(params)
                } catch (e: Exception) {
                    CrashReporter().recordException2(e)
                }
            }.start()
        }
    }

    /**
     * Runs on a worker thread started by pollRunnable. It skips messages from the user whose chat
     * is open, fetches the sender's online status and posts a high-importance notification that
     * reopens this activity for the sender when tapped.
     */
    private fun showNotification(msg: Message2) {
        // Disable push notificaton as long as the chat is open
        if (msg.userId == selectedUserId) {
            CallerLogger().logCallerInfo(
                Thread.currentThread(),
                "MessagesView - Ignore notification"
            )
            return
        }

        CallerLogger().logCallerInfo(
            Thread.currentThread(),
            "notifications - notification received"
        )

        // construct the notification text
        val nManager = NotificationManagerCompat.from(app!!)
        val message =
            String.format(
                resources.getString(R.string.NEW_MESSAGE_NOTIFICATION),
                msg.userName
            )
        val intentMsgUserId = msg.userId.toString()
        val userIds = ArrayList<Int>()

        // get user status
        var status: Int
        // The status request covers only the sender. A null response, a missing key or any
        // exception all give a status of 0, which the notification passes on as
        // selectedUserStatus.
        userIds.add(intentMsgUserId.toInt())
        try {
            val messageApi = messageApi
            var statusData: JSONObject? = null
            if (messageApi != null) {
                statusData = messageApi.getOnlineStatus(
                    app!!.sessionId, userIds
                )
            }
            status = if (statusData != null && statusData.has(intentMsgUserId)) {
                statusData.getInt(intentMsgUserId)
            } else {
                0
            }
        } catch (e: Exception) {
            CrashReporter().recordException2(e)
            status = 0
        }

        // setup notification
        val notificationTimeStamp = System.currentTimeMillis()
        // The channel is created before every notification. Creating a channel that already exists
        // with the same id does not add a second one.
        nManager.createNotificationChannel(NotificationChannelCompat.Builder("MESSAGES_0001", NotificationManagerCompat.IMPORTANCE_HIGH).setName(resources.getString(R.string.MESSAGES)).build())
        val builder = NotificationCompat.Builder(app!!, "MESSAGES_0001")
        builder.setSmallIcon(R.drawable.icon_notification)
        builder.setContentText(message)
        builder.setWhen(notificationTimeStamp)
        builder.setContentTitle("Velvetia")
        builder.setAutoCancel(true)
        if ("default".equals("default", ignoreCase = true)) {
            builder.setDefaults(1)
        }

        // define what to do when user presses notification
        val notificationIntent = Intent(app, MessagesView::class.java)
        // A timestamp-based action makes each Intent distinct. With request code 0 and
        // FLAG_UPDATE_CURRENT, pending intents for different messages are therefore not merged
        // into one.
        notificationIntent.action = "" + System.currentTimeMillis()
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        // Pass some information about the message to the intent
        val extras = Bundle()
        // These extras become the new activity's selectedUserId and selectedUserStatus, which the
        // getters below read from the launching Intent.
        extras.putInt("selectedUserId", intentMsgUserId.toInt())
        extras.putInt("selectedUserStatus", status)
        notificationIntent.putExtras(extras)
        val contentIntent =
            PendingIntent.getActivity(app, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        builder.setContentIntent(contentIntent)

        // add notification
        val notification = builder.build()
        // The notification id is the sender's user id, so a newer message from the same sender
        // replaces that sender's earlier notification instead of adding another.
        nManager.notify(intentMsgUserId.toInt(), notification)
        CallerLogger().logCallerInfo(
            Thread.currentThread(),
            "PollingNotifications - Notification added"
        )
    }

    /**
     * Upscales an image whose smaller side is under 150 px so that this side becomes 150 and the
     * aspect ratio stays about the same. It then starts UploadPhotoTask only when a network is
     * available; offline, nothing is uploaded and no message is shown.
     */
    private fun uploadPhoto(bitmap: Bitmap?) {
        selectedPhoto = bitmap

        // auto resize bitmap if too smal
        val height = selectedPhoto!!.height
        val width = selectedPhoto!!.width
        if (height < 150 || width < 150) {
            var resizedBitmap: Bitmap? = null
            if (width < height) {
                // portrait
                val newWidth = 150
                // Portrait example: 100 x 300 becomes 150 x 450, since 300 * 150 / 100 = 450.
                // Integer division drops fractions, so 110 x 200 becomes 150 x 272.
                val newHeight = height * 150 / width
                resizedBitmap = Bitmap.createScaledBitmap(
                    bitmap!!,
                    newWidth, newHeight, false
                )
            } else {
                // landscape or square
                val newWidth = width * 150 / height
                // Landscape or square example: 300 x 100 becomes 450 x 150, and a 120 x 120 square
                // becomes 150 x 150.
                val newHeight = 150
                resizedBitmap = Bitmap.createScaledBitmap(
                    bitmap!!,
                    newWidth, newHeight, false
                )
            }
            selectedPhoto = resizedBitmap
        }
        CallerLogger().logCallerInfo(Thread.currentThread(), "Image chossen, uploding photo now")
        if (NetworkUtil.isNetworkAvailable(this)) {
            isUploadingPhoto = true
            uploadTask = UploadPhotoTask()
            uploadTask!!.execute()
        }
    }

    /**
     * Maps the app's selected status index 0 to 4 to a button drawable. Any other value shows the
     * same drawable as index 3.
     */
    private fun updateStatusButton() {
        val application = this.application as VelvetiaApp
        when (application.selectedIndex) {
            0 -> statusButton!!.setBackgroundResource(R.drawable.button_white_online)
            1 -> statusButton!!.setBackgroundResource(R.drawable.button_white_brb)
            2 -> statusButton!!.setBackgroundResource(R.drawable.button_white_busy)
            3 -> statusButton!!.setBackgroundResource(R.drawable.button_white_away)
            4 -> statusButton!!.setBackgroundResource(R.drawable.button_white_invisible)
            else -> statusButton!!.setBackgroundResource(R.drawable.button_white_away)
        }
    }

    /**
     * Loads the page at messageOffset with pageSize 20 from the store, marks it read, builds a
     * fresh adapter around that same list and wires up the list view. It needs messageDb, app and
     * emptyView, which onCreate sets before calling it.
     */
    private fun loadConversation() {
        app!!.activityHolder = this
        messages = messageDb!!.getMessages(selectedUserId, messageOffset, pageSize)
        markMessagesRead()
        if (messages == null || messages!!.size == 0) {
            emptyView!!.visibility = View.VISIBLE
        } else {
            emptyView!!.visibility = View.GONE
        }
        listView = findViewById<View>(R.id.conversationsList) as ListView
        listView!!.onItemClickListener = this
        // With a load-more row, position 0 is that row and gets no menu. Every other position gets
        // a single Delete item with id 1, which onContextItemSelected handles.
        listView!!.setOnCreateContextMenuListener { menu, _, menuInfo ->
            val info = menuInfo as AdapterView.AdapterContextMenuInfo
            if (!adapter!!.hasMoreItems || info.position == 0) {
                if (adapter!!.hasMoreItems) {
                    return@setOnCreateContextMenuListener
                }
            }
            CallerLogger().logCallerInfo(
                Thread.currentThread(),
                "-> add Menu" + info.position + " " + info.id + " -- " + adapter!!.count
            )
            menu.add(0, 1, 0, R.string.DELETE)
        }

        // listItems
        adapter = MessagesListAdapter(
            this, R.layout.conversation_row_layout, R.id.txtConversationRowMessageText, messages!!
        )
        adapter!!.setListener(this)
        adapter!!.setOwnStatus(selectedUserStatus)
        // A result smaller than a full page means the store has no older messages. For example, 13
        // < 0 + 20 hides the load-more row, while exactly 20 keeps it.
        if (messages!!.size < messageOffset + pageSize) {
            adapter!!.setHasMoreItems(false)
        } else {
            adapter!!.setHasMoreItems(true)
        }
        listView!!.adapter = adapter
        scrollToBottom()
        // Sets maxMessageId and newestMessageId from the loaded page, so that the first send
        // already carries lastreceiptid and replyid.
        updateLastIds(messages!!)
    }

    /**
     * Loads a new Animation object each time. stopRefreshAnimation compares against this object to
     * tell which rotation a delayed stop belongs to.
     */
    private fun startRefreshAnimation() {
        if (!isSpinning) {
            spinAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_around_center_point)
            refreshButton!!.startAnimation(spinAnimation)
            isSpinning = true
            spinStartTime = SystemClock.elapsedRealtime()
        }
    }

    /**
     * Keeps the rotation visible for at least 1300 ms. A stop 400 ms after the start posts the
     * clear for 900 ms later, and a stop after 1500 ms gives -200, so the animation is cleared at
     * once.
     */
    private fun stopRefreshAnimation(animation: Animation?) {
        if (isSpinning) {
            spinStopTime = SystemClock.elapsedRealtime()
            // keep the animation running for at least 1300 ms
            val remaining = 1300 - (spinStopTime - spinStartTime)
            if (remaining <= 0L) {
                isSpinning = false
                refreshButton!!.clearAnimation()
            } else {
                refreshButton!!.postDelayed({
                    // only stop if no newer animation was started meanwhile
                    if (animation === spinAnimation) {
                        isSpinning = false
                        refreshButton!!.clearAnimation()
                    }
                }, remaining)
            }
        }
    }

    /**
     * Scans for the largest id, and for any replyId above the current newestMessageId. Such a
     * replyId is taken only when its message is dated within the last three days; otherwise
     * newestMessageId drops to 0, and a later qualifying message in the list can raise it again.
     */
    private fun updateLastIds(list: ArrayList<Message2>) {
        for (msg in list) {
            if (maxMessageId < msg.id) {
                maxMessageId = msg.id
            }
            if (newestMessageId < msg.replyId) {
                val minDate = Calendar.getInstance()

                // cut 3 days
                minDate.add(Calendar.DATE, -3)
                val minDate_ = minDate.time
                if (msg.date.before(minDate_)) {
                    newestMessageId = 0
                } else {
                    newestMessageId = msg.replyId
                }
            }
        }
    }

    /**
     * Read from the launching Intent on every access. It is -1 when the Intent has no extras, and
     * 0 when extras exist but lack the key. The draft code only acts on values above 0.
     */
    private val selectedUserId: Int
        get() {
            var userId = -1
            val extras = intent.extras
            if (extras != null) {
                userId = extras.getInt("selectedUserId")
            }
            return userId
        }
    /**
     * Empty when the Intent has no extras, and null when the extras lack the userName key.
     */
    private val userName: String?
        get() {
            var name: String? = ""
            val extras = intent.extras
            if (extras != null) {
                name = extras.getString("userName")
            }
            return name
        }

    /**
     * Passed to the adapter as setOwnStatus. It is -1 without extras and 0 when the key is
     * missing.
     */
    private val selectedUserStatus: Int
        get() {
            var status = -1
            val extras = intent.extras
            if (extras != null) {
                status = extras.getInt("selectedUserStatus")
            }
            return status
        }

    /**
     * Does nothing until at least one message is loaded, because the other user's name is taken
     * from the first loaded message. The ID-card flag passed along is the app's own
     * isIdCardConfirmed value.
     */
    fun openUserProfile() {
        if (messages != null && messages!!.size > 0) {
            val userId = selectedUserId
            val othersName = messages!![0].userName
            val othersIdCardconfirmed = app!!.isIdCardConfirmed
            AppHelper.openUserProfile(this, userId, othersName, othersIdCardconfirmed)
        }
    }

    /**
     * Starts a background fetch and then reloads from the store straight away, without waiting for
     * the fetch. Offline, nothing happens at all.
     */
    fun refreshAfterSend() {
        if (NetworkUtil.isNetworkAvailable(this@MessagesView)) {
            CoroutineScope(Dispatchers.IO).launch {
                messageApi!!.fetchNewMessages()
            }
            // Reading from 0 with count messageOffset + pageSize keeps every page loaded so far.
            // After two load-more taps, for example, 40 + 20 = 60 messages are requested.
            messages = messageDb!!.getMessages(selectedUserId, 0, messageOffset + pageSize)
            if (adapter != null) {
                adapter!!.setMessages(messages)
                updateLastIds(messages!!)
                if (messages!!.size < messageOffset + pageSize) {
                    adapter!!.setHasMoreItems(false)
                } else {
                    adapter!!.setHasMoreItems(true)
                }
                adapter!!.notifyDataSetChanged()
                scrollToBottom()
            }
            if (inboxTask == null || inboxTask!!.status == AsyncTask.Status.FINISHED) {
                inboxTask = InboxRefreshTask()
                inboxTask!!.execute()
            }
        }
    }

    /**
     * Re-reads every loaded page, refreshes the adapter, scrolls and marks newly arrived messages
     * read. It runs through reloadRunnable after polls, deletes, accepts and inbox refreshes;
     * before loadConversation has created the adapter it only replaces the messages field.
     */
    fun reloadConversation() {
        // a simple reloader if messages are received
        messages = messageDb!!.getMessages(selectedUserId, 0, messageOffset + pageSize)
        if (adapter != null) {
            adapter!!.setMessages(messages)
            if (messages!!.size < messageOffset + pageSize) {
                adapter!!.setHasMoreItems(false)
            } else {
                adapter!!.setHasMoreItems(true)
            }
            adapter!!.notifyDataSetChanged()
            scrollToBottom()
            markMessagesRead()
        }
    }

    /**
     * Start of the auto-scroll loop with autoScrollIfIdle. onCreate calls it once, and the loop
     * ends only when isTouching is true.
     */
    fun scheduleScroll() {
        if (isTouching) return
        scrollToBottom()
        listView!!.postDelayed({ autoScrollIfIdle() }, 100)
    }

    /**
     * Removes underline spans from the input, then starts SendMessageTask, which reads the text
     * from the same view on an IO thread. Offline, nothing happens and the text stays in the
     * field.
     */
    fun sendMessage() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            val sendMessageText = findViewById<EditText>(R.id.txtSendMessage)
            val inputText = sendMessageText.text
            val spans = inputText.getSpans(
                0, inputText
                    .length - 1, UnderlineSpan::class.java
            )
            for (span in spans) {
                inputText.removeSpan(span)
            }
            sendMessageText.setText(inputText)
            sendTask = SendMessageTask()
            sendTask!!.execute()
        }
    }

    /**
     * Adapter callback used as an accept-friend request: i is the user id and messageId the
     * friendship message. AcceptFriendTask reads them in that order.
     */
    override fun onProgressChanged(i: Int, messageId: Int) {
        acceptTask = AcceptFriendTask()
        acceptTask!!.execute(i, messageId)
    }

    /**
     * Handles only request code 1 with RESULT_OK, the camera capture. On API 24 and above it
     * decodes the full-size file at the path built from PhotoMessageNames; below that it takes the
     * Bitmap in the data extras. It then applies EXIF rotation, scales the image with a limit of
     * 1500 and uploads it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        CallerLogger().logCallerInfo(
            Thread.currentThread(), "onActivityResult.E($requestCode, $resultCode)"
        )

        // camera
        if (resultCode == Activity.RESULT_OK) {
            CallerLogger().logCallerInfo(
                Thread.currentThread(),
                "-> result ok$requestCode--$resultCode"
            )
            // manage results from camera
            if (requestCode == 1) {
                CallerLogger().logCallerInfo(Thread.currentThread(), "-> camera")
                // On API 24 and above the photo is read from a file, so a null data Intent is
                // accepted there; below that, null data is only reported.
                if (data != null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    loadingSpinner?.visibility = View.VISIBLE
                    CallerLogger().logCallerInfo(Thread.currentThread(), "-> camera ok")
                    VelvetiaUtils.createEmptyBitmap(100, 100)
                    var image: Bitmap
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        val photoFileUri = VelvetiaUtils.getPhotoFileUri(
                            this,
                            PhotoMessageNames.getFileName()
                        )
                        image = BitmapFactory.decodeFile(photoFileUri?.absolutePath)
                        try {
                            // A failure in reading EXIF data or rotating is only reported, and the
                            // unrotated image is still used.
                            val ei = ExifInterface(photoFileUri?.absolutePath.toString())
                            image = VelvetiaUtils.rotateImage(image, ei)!!
                        } catch (ex: Exception) {
                            CrashReporter().recordException2(ex)
                        }
                    } else {
                        val extras = data!!.extras
                        val tmpImg = extras?.get("data") as Bitmap
                        image = tmpImg
                        try {
                            val ei = ExifInterface(
                                data.data
                                    .toString()
                            )
                            image = VelvetiaUtils.rotateImage(image, ei)!!
                        } catch (ex: Exception) {
                            CrashReporter().recordException2(ex)
                        }
                    }
                    if (image != null) {
                        image = VelvetiaUtils.getResizedBitmap(image, 1500)!!
                    }
                    uploadPhoto(image)
                } else {
                    CrashReporter().logMessage("MessageView: Picture Data is null")
                    CrashReporter().recordException2(Exception("MessageView: Picture Data is null"))
                }
                // Cleared after every camera result, so the upload started just above is not
                // skipped for this photo.
                isInternalPhoto = false
            }
        }
        CallerLogger().logCallerInfo(Thread.currentThread(), "onActivityResult.E")
    }

    /**
     * Restores the per-user draft that onDetachedFromWindow saved. messageInput is set in
     * onCreate, which runs before the window attaches. An empty draft leaves the field as it is.
     */
    override fun onAttachedToWindow() {
        // get unsent message
        val savedInputText = getSavedInputText(this)
        if (savedInputText != "") {
            messageInput?.setText(savedInputText)
            CallerLogger().logCallerInfo(
                Thread.currentThread(),
                "MessagesView -> setText onStart :$savedInputText"
            )
        } else {
            CallerLogger().logCallerInfo(
                Thread.currentThread(),
                "MessagesView -> setText empty onStart :$savedInputText"
            )
        }
        super.onAttachedToWindow()
    }

    /**
     * Marks loaded messages read before finishing, so messages that arrived while the chat was
     * open are counted as read.
     */
    override fun onBackPressed() {
        markMessagesRead()
        finish()
    }

    /**
     * The refresh button repeats the reload from refreshAfterSend and also marks messages read,
     * but only when a network is available; offline the tap does nothing. Other views are told
     * apart by id.
     */
    override fun onClick(v: View) {
        if (v === refreshButton) {
            if (NetworkUtil.isNetworkAvailable(this@MessagesView)) {
                CoroutineScope(Dispatchers.IO).launch {
                    messageApi!!.fetchNewMessages()
                }
                messages = messageDb!!.getMessages(selectedUserId, 0, messageOffset + pageSize)
                if (adapter != null) {
                    adapter!!.setMessages(messages)
                    if (messages!!.size < messageOffset + pageSize) {
                        adapter!!.setHasMoreItems(false)
                    } else {
                        adapter!!.setHasMoreItems(true)
                    }
                    adapter!!.notifyDataSetChanged()
                    scrollToBottom()
                    markMessagesRead()
                }
                if (inboxTask == null || inboxTask!!.status == AsyncTask.Status.FINISHED) {
                    inboxTask = InboxRefreshTask()
                    inboxTask!!.execute()
                }
            }
        } else {
            when (v.id) {
                R.id.btnControlPoint -> {
                    // Opens the attachment picker sheet with an item count of 3 and the selected
                    // user id as a string.
                    val bottomSheetDialogFragment = AttachmentPickerDialog()
                    val args = Bundle()
                    args.putInt("itemCount", 3)
                    args.putString("selectedUserId", selectedUserId.toString())
                    bottomSheetDialogFragment.arguments = args
                    bottomSheetDialogFragment.show(
                        supportFragmentManager,
                        "Custom Bottom Sheet"
                    )
                }
                // An empty input is ignored; text made only of spaces is still sent.
                R.id.btnSend -> if (messageInput!!.text.toString().length > 0) {
                    sendMessage()
                }
            }
        }
    }

    /**
     * With a load-more row at position 0, list positions are one ahead of message indices, so
     * position 5 maps to message index 4. Item id 1, the Delete entry, starts a DeleteMessageTask
     * for that message.
     */
    override fun onContextItemSelected(item: MenuItem): Boolean {
        val info = item.menuInfo as AdapterView.AdapterContextMenuInfo
        if (info.position >= 0) {
            var currentMessage = Message2()
            if (adapter!!.hasMoreItems) {
                currentMessage = adapter?.getMessages()!![info.position - 1]
            } else {
                currentMessage = adapter?.getMessages()!![info.position]
            }
            CallerLogger().logCallerInfo(
                Thread.currentThread(),
                "-> ContextMenu selected with potiion : " + info.position + " and Id: " + currentMessage.id
            )
            if (item.itemId == 1) {
                DeleteMessageTask().execute(currentMessage.id)
            }
        }
        return super.onContextItemSelected(item)
    }

    /**
     * Order matters: the views must be found, and app and messageDb set, before loadConversation
     * runs. The shared LiveData values are reset to the neutral values their observers ignore (an
     * empty bitmap, false, null and an empty string) before the observers are attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        isLocationPending = false
        pendingState = 0
        // If the layout cannot be inflated, the activity finishes at once and a toast is posted to
        // the main looper; no other field is set.
        try {
            setContentView(R.layout.conversations_layout)
        } catch (ex: InflateException) {
            finish()
            Handler(Looper.getMainLooper()).post {
                Toast.makeText(
                    this@MessagesView,
                    "conversations_layout can't be set",
                    Toast.LENGTH_SHORT
                ).show()
            }
            return
        }

        loadingSpinner = findViewById<View>(R.id.loading_spinner) as ProgressBar
        loadingSpinner!!.indeterminateDrawable.setColorFilter(-0x40404041, PorterDuff.Mode.MULTIPLY)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // initialize statusButton
        statusButton = findViewById<View>(R.id.btnConversationStatus) as Button
        emptyView = findViewById<View>(R.id.txtNoUserMessages) as TextView
        userNameView = findViewById<View>(R.id.userName) as TextView
        // The parent of the status button is the click target. It opens SetStatusView with a
        // slide-in animation.
        val statusPanel = statusButton!!.parent as View
        statusPanel.setOnClickListener {
            val changeStatusIntent = Intent(this@MessagesView, SetStatusView::class.java)
            startActivity(changeStatusIntent)
            overridePendingTransition(
                R.anim.grow_from_bottom,
                R.anim.hold
            )
        }
        backButton = findViewById<View>(R.id.back_button)
        backButton?.setOnClickListener {
            CallerLogger().logCallerInfo(Thread.currentThread(), "call back click in MessagesView")
            finish()
        }
        refreshButton = findViewById<View>(R.id.btnRefresh) as Button
        profileButton = findViewById<View>(R.id.btnProfile) as ImageView
        refreshButton!!.setOnClickListener(this)
        profileButton!!.setOnClickListener { openUserProfile() }
        // Created on the main thread, so every runnable posted through it, including poll re-posts
        // and reloads, runs on the UI thread.
        handler = Handler()
        app = application as VelvetiaApp
        // Registers this activity with the app as serviceHolder. loadConversation separately
        // registers it as activityHolder.
        app!!.serviceHolder = this

        // Initialize API client and DB wrapper
        messageApi = ApiClient(app)
        messageDb = app!!.settingsStore

        val userName = userName
        userNameView!!.text = userName
        updateStatusButton()

        loadConversation()
        messageInput = findViewById<View>(R.id.txtSendMessage) as EditText
        controlPointButton = findViewById<View>(R.id.btnControlPoint) as ImageView
        sendButton = findViewById<View>(R.id.btnSend) as ImageView
        controlPointButton!!.setOnClickListener(this)
        sendButton!!.setOnClickListener(this)
        app!!.bitmapLiveData.postValue(
            utils.createEmptyBitmap(
                200,
                200
            )
        )
        app!!.loginStateLiveData.postValue(false)
        app!!.latLngLiveData.postValue(null)
        app!!.stringLiveData.postValue("")
        // A non-null location starts a location send. SendMessageTask later posts null back, which
        // this observer ignores, so one pick leads to one send.
        val latlngObserver =
            Observer<LatLng?> { latLng ->
                if (latLng != null) {
                    sendTask = SendMessageTask()
                    sendTask!!.execute()
                }
            }
        app!!.latLngLiveData.observe(this, latlngObserver)
        // The Boolean LiveData is the trigger for a picked image. On true it uploads the value of
        // the bitmap LiveData, then resets both so that the same image is not uploaded again.
        val bitmapObserver =
            Observer<Boolean?> { loginSuccessModel ->
                if (loginSuccessModel == true) {
                    uploadPhoto(app!!.bitmapLiveData.value as Bitmap?)
                    app!!.bitmapLiveData.postValue(
                        utils.createEmptyBitmap(
                            200,
                            200
                        )
                    )
                    app!!.loginStateLiveData.postValue(false)
                }
            }
        app!!.loginStateLiveData.observe(this, bitmapObserver)
        // A non-empty string is taken as a picture id that is already uploaded. It marks the photo
        // as uploaded and sends, and SendMessageTask prefers this value over photoUrl.
        val photobject =
            Observer<String?> { unm ->
                if (unm != "") {
                    isPhotoUploaded = true
                    sendTask = SendMessageTask()
                    sendTask!!.execute()
                }
            }
        app!!.stringLiveData.observe(this, photobject)
        messageInput!!.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                // Tapping the input marks the user as touching, which ends the auto-scroll loop,
                // and then scrolls once to the bottom.
                isTouching = true
                scrollToBottom()
            }
            false
        }
        if (savedInstanceState != null) {
            restoreState(savedInstanceState)
        }
        // The send icon tint switches between two fixed colours depending on whether the input is
        // empty; this line sets the empty-state tint before any typing.
        sendButton!!.setColorFilter(-0x4f4f50)
        messageInput!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                if (s.length == 0) {
                    sendButton!!.setColorFilter(-0x4f4f50)
                } else {
                    sendButton!!.setColorFilter(-0x7afe)
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })

        // auto scroll after keyboard has pushed up content
        scheduleScroll()

        // prevent scroll to bottom when touching the listview
        listView!!.setOnTouchListener { _, _ ->
            isTouching = true
            false
        }

        // add a marker when the location changes
        app!!.setLocationListener { location: Location? ->
            CallerLogger().logCallerInfo(
                Thread.currentThread(),
                "-> Message View - Location changed"
            )
            // A marker is added only for a non-null location while isLocationPending is set, and
            // only once per request. The listener dereferences googleMap at that point.
            if (isLocationPending && location != null) {
                CallerLogger().logCallerInfo(
                    Thread.currentThread(),
                    "-> Message View - Location changed add Marker"
                )
                val lat = location.latitude
                val lng = location.longitude
                val marker = MarkerOptions().position(LatLng(lat, lng))
                googleMap!!.addMarker(marker)
                isLocationPending = false
            }
        }
    }

    /**
     * Resets the shared LiveData to the same neutral values as onCreate, so that a pending picker
     * value does not outlive this screen.
     */
    override fun onDestroy() {
        if (pendingDialog != null && pendingDialog!!.isShowing) {
            pendingDialog!!.dismiss()
        }
        app?.bitmapLiveData?.postValue(
            utils.createEmptyBitmap(
                200,
                200
            )
        )
        app?.loginStateLiveData?.postValue(false)
        app?.stringLiveData?.postValue("")
        super.onDestroy()
    }

    /**
     * Saves the current input under the per-user key, including an empty string, which overwrites
     * an older draft. apply() writes asynchronously. Nothing is saved when the user id is 0 or -1.
     */
    override fun onDetachedFromWindow() {
        val text = messageInput?.text.toString()
        CallerLogger().logCallerInfo(Thread.currentThread(), "MessagesView detaching$text")
        if (selectedUserId > 0) {
            // store temp message
            preferences = getSharedPreferences(preferencesName, Context.MODE_PRIVATE)
            val editor: SharedPreferences.Editor? =
                preferences?.edit()
            editor?.putString(inputTextKey + "_" + selectedUserId, text)
            editor?.apply()
        }
        super.onDetachedFromWindow()
    }

    /**
     * Only the load-more row at position 0 does anything. It advances messageOffset by 20, appends
     * the next page from the store to the list shown and recomputes hasMoreItems. With offset 20,
     * 40 loaded rows keep the row and 35 hide it.
     */
    override fun onItemClick(arg0: AdapterView<*>?, arg1: View, position: Int, id: Long) {
        if (adapter!!.hasMoreItems && position == 0) {
            messageOffset += 20
            val moreMessages = messageDb!!.getMessages(selectedUserId, messageOffset, pageSize)
            messages!!.addAll(moreMessages)
            adapter!!.setMessages(messages!!)
            if (messages!!.size < messageOffset + pageSize) {
                adapter!!.setHasMoreItems(false)
            } else {
                adapter!!.setHasMoreItems(true)
            }
            adapter!!.notifyDataSetChanged()
            markMessagesRead()
        }
    }

    /**
     * Stops the poll loop and hands location control back to the app. minDistance is set to the
     * selected user id in onResume and back to -1 here.
     */
    override fun onPause() {
        super.onPause()
        app!!.locationEnabled = true
        app!!.minDistance = -1
        handler!!.removeCallbacks(pollRunnable)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        restoreState(savedInstanceState)
    }

    /**
     * Starts polling at once unless a sync is pending. pollRunnable re-posts itself only under the
     * same condition, so a sync that is pending at resume leaves polling off until the next
     * resume.
     */
    override fun onResume() {
        super.onResume()

        app!!.locationEnabled = false
        app!!.minDistance = selectedUserId
        if (!app!!.isPendingSync) {
            handler!!.post(pollRunnable)
        }
        if (pendingState == 2) {
            if (app != null) {
                locationHelper.checkLocationPermission(false, this, app!!, this)
            }
            pendingState = 0
        }
    }

    /**
     * Stores the same five flags that restoreState reads back under identical keys.
     */
    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        savedInstanceState.putBoolean("isBottomPanelExpanded", isBottomPanelExpanded)
        savedInstanceState.putInt("expandedPanelIndex", expandedPanelIndex)
        savedInstanceState.putBoolean("isInternalPhoto", isInternalPhoto)
        savedInstanceState.putBoolean("isUploadingPhoto", isUploadingPhoto)
        savedInstanceState.putBoolean("isPhotoUploaded", isPhotoUploaded)
        Log.d(
            "MessagesView", "onSaveInstanceState() :: " + isBottomPanelExpanded + ", "
                    + expandedPanelIndex + ", " + isInternalPhoto + ", " + isUploadingPhoto
                    + ", " + isPhotoUploaded
        )
    }

    override fun onStart() {
        super.onStart()
        isStarted = true
    }

    /**
     * Setting isTouching ends the auto-scroll loop. The method cancels a running inbox refresh,
     * whose onCancelled stops the spin animation, and the accept task, drops queued reloads and
     * refreshes, and cancels the upload and send coroutines. pollRunnable is removed in onPause
     * instead.
     */
    override fun onStop() {
        isTouching = true
        if (adapter != null) {
            adapter!!.dismissDialog()
        }
        if (activeDialog != null && activeDialog!!.isShowing) {
            activeDialog!!.dismiss()
        }

        // remove event handlers
        handler!!.removeCallbacks(refreshRunnable)
        if (inboxTask != null && inboxTask!!.status != AsyncTask.Status.FINISHED) {
            inboxTask!!.cancel(true)
            inboxTask = null
        }
        if (acceptTask != null && acceptTask!!.status != AsyncTask.Status.FINISHED) {
            acceptTask!!.cancel(true)
        }
        handler!!.removeCallbacks(reloadRunnable)

        loadingSpinner?.visibility = View.GONE

        // close popup
        if (errorDialog != null && errorDialog!!.isShowing) {
            errorDialog!!.dismiss()
        }
        uploadTask?.cancel()
        sendTask?.cancelJob()
        super.onStop()
    }

    /**
     * Only logs the id of the clicked item; every click is reported as handled.
     */
    fun showMenu(v: View) {
        val popup = PopupMenu(this, v)

        popup.inflate(R.menu.conversations_menu)
        popup.setOnMenuItemClickListener { item ->
            CallerLogger().logCallerInfo(
                Thread.currentThread(),
                "clicked: " + item.itemId
            )
            true
        }
        popup.show()
    }

    /**
     * Counterpart of onDetachedFromWindow. It returns the stored draft for the selected user, or
     * an empty string when nothing is stored or the user id is not above 0.
     */
    fun getSavedInputText(context: Context): String {
        if (selectedUserId > 0) {
            preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)
            val text =
                preferences?.getString(inputTextKey + "_" + selectedUserId, "")
            return text ?: ""
        }
        return ""
    }

    /**
     * Called from poll coroutines on IO threads. runOnUiThread then posts through the handler, so
     * the reload runs on a later main-loop pass. A refresh is queued only when no inbox task is
     * active at that moment.
     */
    override fun onDone() {
        this.runOnUiThread {
            handler!!.post(reloadRunnable)
            if (inboxTask == null || inboxTask!!.status == AsyncTask.Status.FINISHED) {
                handler!!.post(refreshRunnable)
            }
        }
    }

    /**
     * Called back after the user's own status changes; only the status button drawable is
     * refreshed.
     */
    override fun onReset() {
        updateStatusButton()
    }

    // deleting a chat message
    private inner class DeleteMessageTask : CoroutineScope {
        /**
         * Id of the message to delete. execute sets it inside the coroutine before
         * deleteInBackground reads it, so the vararg parameter of deleteInBackground plays no
         * part.
         */
        private var messageId = 0
        private var responseText: String? = null
        /**
         * Each task has its own Job. coroutineContext combines it with Dispatchers.IO, so every
         * launch from this task runs off the main thread.
         */
        private var job = Job()


        override val coroutineContext: CoroutineContext
            get() = Dispatchers.IO + job

        /**
         * Sends delMessagesV2 with the id wrapped in a one-element JSON array, so id 57 is sent as
         * [57]. On a DelMessagesV2 reply it starts a background fetch and deletes the message
         * locally only when status is true. An ApiMainFalse reply gets its error text built on the
         * main thread, and every other outcome returns false.
         */
        protected suspend fun deleteInBackground(vararg args: Int?): Boolean {
            try {
                val messageIds = ArrayList<Int>()
                messageIds.add(messageId)
                // build basic params
                val params = app?.buildBaseParams() ?: hashMapOf()
                val callparams = app?.buildCallParams("delMessagesV2") ?: hashMapOf()
                // get error stings
                val strings = app?.buildStringResources() ?: hashMapOf()
                // add params specific to call
                params["data"] = JSONArray(messageIds).toString()
                val response_o_delmessages = ApiBase.instance.call(params, callparams)
                if (response_o_delmessages is DelMessagesV2) {
                    CoroutineScope(Dispatchers.IO).launch {
                        messageApi!!.fetchNewMessages()
                    }
                    if (response_o_delmessages.status) {
                        messageDb?.deleteMessage(messageId)
                    }
                    return response_o_delmessages.status
                } else if (response_o_delmessages is ApiMainFalse) {
                    val _thiz = this
                    val mainHandler = Handler(Looper.getMainLooper())
                    // responseText is set in a main-thread post that is queued before the one in
                    // onDeleteResult. Both go through the main looper in first-in, first-out
                    // order, so the dialog sees the parsed error.
                    mainHandler.post {
                        val parsedResponse =
                            ApiResponseParser().parse(response_o_delmessages, strings)
                        _thiz.responseText =
                            app?.buildErrorFeedback(parsedResponse)
                    }
                }
            } catch (e2: Exception) {
                CrashReporter().recordException2(e2)
                CallerLogger().logCallerError(
                    Thread.currentThread(),
                    "Error deleting message : ", e2
                )
            }
            return false
        }

        /**
         * On success the conversation is reloaded, otherwise the server's error text (or the fixed
         * delete-error text) is shown.
         */
        fun onDeleteResult(result: Boolean) {
            val view = this@MessagesView
            val h = Handler(Looper.getMainLooper())
            h.post {
                loadingSpinner?.visibility = View.GONE
                if (result) {
                    handler!!.post(reloadRunnable)
                } else {
                    val b = AlertDialog.Builder(view)
                    b.setTitle(R.string.GENERAL_ERROR)
                    b.setMessage(responseText ?: getString(R.string.MSG_ERROR_DELETE_MSG))
                    b.setPositiveButton("OK", null)
                    registerDialog(b.show())
                }
            }
        }

        fun showLoading() {
            val h = Handler(Looper.getMainLooper())
            h.post {
                loadingSpinner?.visibility = View.VISIBLE
            }
        }

        /**
         * Runs on Dispatchers.IO: it shows the spinner, deletes, then reports the result.
         * onDeleteResult hides the spinner for both outcomes.
         */
        fun execute(messageId: Int): Job {
            return launch {
                this@DeleteMessageTask.messageId = messageId
                showLoading()
                val deleted = deleteInBackground()
                onDeleteResult(deleted)
            }
        }
    }

    /**
     * Asynchronous Refresh Inbox Task
     */
    private inner class InboxRefreshTask : AsyncTask<Void?, Void?, Void?>() {
        /**
         * Fetches the server's unread ids and passes them to messageDb.markMessagesReadExcept,
         * then queues a reload; a null result leaves the store unchanged. handler belongs to the
         * main thread, so the reload runs on the UI thread.
         */
        override fun doInBackground(vararg params: Void?): Void? {
            try {
                val unReadMessages = messageApi!!.getUnreadMessageIds(
                    app?.sessionId
                )
                if (unReadMessages != null) {
                    messageDb!!.markMessagesReadExcept(unReadMessages)
                    handler!!.post(reloadRunnable)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                CrashReporter().recordException2(e)
            }
            return null
        }

        override fun onPreExecute() {
            super.onPreExecute()
            // The rotation starts on the UI thread before the background work; onPostExecute and
            // onCancelled both stop it.
            startRefreshAnimation()
        }

        override fun onPostExecute(result: Void?) {
            // A second reload is queued here in every case that was not cancelled, including after
            // an exception in doInBackground.
            handler!!.post(reloadRunnable)
            stopRefreshAnimation(spinAnimation)
            // Clearing inboxTask lets onDone, the refresh button and refreshAfterSend start a new
            // refresh.
            inboxTask = null
        }

        override fun onCancelled() {
            super.onCancelled()
            stopRefreshAnimation(spinAnimation)
            inboxTask = null
        }
    }

    /**
     * Asynchronous Upload Photo Task
     */
    private inner class UploadPhotoTask : CoroutineScope {
        /**
         * Error text for the failure dialog. Server errors are set through main-thread posts that
         * run before the post in onUploadResult, and the catch path keeps any text that was
         * already set.
         */
        private var uploadError: String? = null
        private var job = Job()
        override val coroutineContext: CoroutineContext
            get() = Dispatchers.IO + job

        /**
         * Cancels the coroutine and hides the spinner. sendSuccessReset and onStop both call this.
         */
        fun cancel() {
            job.cancel()
            if (loadingSpinner != null) {
                loadingSpinner!!.visibility = View.GONE
            }
        }

        fun execute(): Job {
            val _this = this
            return _this.launch {
                showSpinnerOnUi()
                val result = uploadInBackground()
                onUploadResult(result)
            }
        }

        /**
         * When a picture id comes back, this returns the result of Handler.post, which is true
         * once the follow-up is queued. That follow-up sets the photo flags and starts
         * SendMessageTask on the main thread. A set isInternalPhoto or a null id returns false.
         */
        suspend fun uploadInBackground(vararg args: Int?): Boolean {
            try {
                CallerLogger().logCallerInfo(Thread.currentThread(), "-> upload Photo 1")
                if (isInternalPhoto) return false
                CallerLogger().logCallerInfo(Thread.currentThread(), "-> upload Photo")
                val picid: String? = uploadPhoto()
                if (picid == null) {
                    return false
                } else {
                    val h = Handler(Looper.getMainLooper())
                    return h.post {
                        isPhotoUploaded = true
                        photoUrl = picid
                        sendTask = SendMessageTask()
                        sendTask!!.execute()
                    }
                }
            } catch (e: Exception) {
                CallerLogger().logCallerError(Thread.currentThread(), "getUsers", e)
                CrashReporter().recordException2(e)
            }
            return false
        }

        /**
         * Compresses selectedPhoto to JPEG, starting at quality 100 and stepping down by 5 until
         * the bytes are under 207200 or quality 10 has been tried. That makes at most 19 attempts,
         * from 100 down to 10, and the last attempt is uploaded even if it is still larger.
         */
        private suspend fun uploadPhoto(): String? {
            return try {
                System.gc()
                val stream = ByteArrayOutputStream()

                // lower the quality until the image is small enough
                var ii = 100
                var myImage: ByteArray? = null
                while (ii >= 10) {
                    try {
                        selectedPhoto!!.compress(Bitmap.CompressFormat.JPEG, ii, stream)
                    } catch (e: OutOfMemoryError) {
                        // On OutOfMemoryError the compression is retried once after a GC hint; a
                        // second failure aborts with the try-again text.
                        System.gc()
                        try {
                            selectedPhoto!!.compress(Bitmap.CompressFormat.JPEG, ii, stream)
                        } catch (e2: OutOfMemoryError) {
                            uploadError = getString(R.string.TRY_AGAIN)
                            return null
                        }
                    }
                    myImage = stream.toByteArray()
                    CallerLogger().logCallerInfo(
                        Thread.currentThread(),
                        "Image size : " + myImage!!.size + " for quality = " + ii
                    )
                    if (myImage!!.size < 207200) // 202KB
                    {
                        break
                    } else {
                        // The stream must be reset, or the next compress would append to the
                        // previous bytes and the size check would never pass.
                        stream.reset()
                        ii -= 5
                    }
                }
                CallerLogger().logCallerInfo(
                    Thread.currentThread(), "Final image size : " + myImage!!.size
                )

                // build basic params
                val params = app?.buildBaseParams() ?: hashMapOf()
                val callparams = app?.buildCallParams("addMessageImageV2") ?: hashMapOf()
                // get error stings
                val strings = app?.buildStringResources() ?: hashMapOf()

                // add params specific to call
                params["uploadedfile_" + app?.sessionId] = myImage!!
                val response_o_addImage = ApiBase.instance.call(params, callparams)
                // When app.isReady is not true, the reply is not examined and the app's
                // serverErrorMessage becomes the error.
                if (app?.isReady == true) {
                    if (response_o_addImage is AddMessageImageV2) {
                        val h = Handler(Looper.getMainLooper())
                        h.post {
                            CoroutineScope(Dispatchers.IO).launch {
                                messageApi!!.fetchNewMessages()
                            }
                            if (response_o_addImage.status) {
                                CallerLogger().logCallerInfo(
                                    Thread.currentThread(), "-> upload foto" + response_o_addImage.picid
                                )
                            }
                        }
                        // The picture id is returned even when status is false; status only
                        // decides whether a log line is written.
                        response_o_addImage.picid
                    } else if (response_o_addImage is ApiMainFalse) {
                        val _this = this
                        val h = Handler(Looper.getMainLooper())
                        h.post {
                            val parsedResponse =
                                ApiResponseParser().parse(
                                    response_o_addImage,
                                    strings
                                )
                            _this.uploadError =
                                app?.buildErrorFeedback(
                                    parsedResponse
                                )
                        }
                        null
                    } else {
                        null
                    }
                } else {
                    val _this = this
                    val h = Handler(Looper.getMainLooper())
                    h.post {
                        _this.uploadError = app?.serverErrorMessage
                    }
                    null
                }
            } catch (e: Exception) {
                CallerLogger().logCallerInfo(
                    Thread.currentThread(), "-> Upload image error" + e
                        .message
                )

                // keep an error that is already set
                if (uploadError == null) {
                    val _this = this
                    val h = Handler(Looper.getMainLooper())
                    h.post {
                        _this.uploadError = resources.getString(R.string.TRY_AGAIN)
                    }
                }
                null
            }
        }

        fun showSpinnerOnUi() {
            val h = Handler(Looper.getMainLooper())
            h.post {
                loadingSpinner?.visibility = View.VISIBLE
            }
        }

        /**
         * Clears isUploadingPhoto in every case. On failure it shows an error dialog, falling back
         * to the no-network text when no message was set. On success nothing is shown here,
         * because the send queued by uploadInBackground reports its own outcome.
         */
        fun onUploadResult(result: Boolean) {
            val view = this@MessagesView
            isUploadingPhoto = false
            if (!result) {
                val h = Handler(Looper.getMainLooper())
                h.post {
                    loadingSpinner?.visibility = View.GONE
                    val b = AlertDialog.Builder(view)
                    b.setTitle(resources.getString(R.string.GENERAL_ERROR))
                    if (TextUtils.isEmpty(uploadError)) {
                        uploadError = resources.getString(R.string.NO_NETWORK)
                    }
                    b.setMessage(uploadError)
                    b.setPositiveButton("OK", null)
                    errorDialog = b.create()
                    registerDialog(errorDialog)
                    errorDialog?.show()
                }
            }
        }
    }

    /**
     * Builds and posts one sendMessageV2 request on Dispatchers.IO. The kind of message is chosen
     * from isPhotoUploaded and the shared location LiveData.
     */
    private inner class SendMessageTask : CoroutineScope {
        private var sendError: String? = null
        private var job = Job()
        override val coroutineContext: CoroutineContext
            get() = Dispatchers.IO + job

        fun execute(): Job {
            val _this = this
            return _this.launch {
                showSendingState()
                val ok = sendInBackground()
                onSendResult(ok)
            }
        }

        /**
         * There are three cases: a photo uploaded with no location gives mailtype 2 with the
         * picture id; a location with no photo gives mailtype 1 with lon and lat; anything else
         * gives mailtype 0 with the typed text, including when both are set. A picked location of
         * 48.1, 11.6 sends location[lat] 48.1 and location[lon] 11.6 with a fixed icon text.
         */
        protected suspend fun sendInBackground(vararg args: Int?): Boolean {
            try {
                // build basic params
                val params = app?.buildBaseParams() ?: hashMapOf()
                val callparams = app?.buildCallParams("sendMessageV2") ?: hashMapOf()
                // get error stings
                val strings = app?.buildStringResources() ?: hashMapOf()

                // add params specific to call
                val sendMessageText = findViewById<View>(R.id.txtSendMessage) as EditText
                params["text"] = sendMessageText.text.toString()
                params["uid"] = selectedUserId.toString()
                // Tells the server the newest message id this screen has seen, or -1 when nothing
                // is loaded.
                params["lastreceiptid"] = maxMessageId.toString()
                val response_o_sendMessage: Any

                // picture is sent!!
                if (isPhotoUploaded && app!!.latLngLiveData.value == null) {
                    params["mailtype"] = "2"
                    params["text"] = "\uD83D\uDCF8\uD83E\uDD33"
                    // A non-empty shared string wins over photoUrl, so a picture id from the
                    // picker is used ahead of one from this screen's own upload.
                    if (app!!.stringLiveData.value != "") {
                        params["pics[\"0\"]"] = app!!.stringLiveData.value.toString()
                    } else {
                        params["pics[\"0\"]"] = photoUrl
                    }
                    // Cleared as soon as the request is built, so a failed send does not send the
                    // picture again on the next attempt.
                    isPhotoUploaded = false
                } else if (!isPhotoUploaded && app!!.latLngLiveData.value != null) {
                    params["mailtype"] = "1"
                    params["text"] = "\uD83D\uDCCD\uD83D\uDDFA"
                    params["location[lon]"] = ((app!!.latLngLiveData.value as LatLng?)?.longitude ?: 0.0)
                        .toString()
                    params["location[lat]"] = ((app!!.latLngLiveData.value as LatLng?)?.latitude ?: 0.0)
                        .toString()

                    // The location is cleared through a main-thread post; the location observer
                    // sees null and does not start another send.
                    val h = Handler(Looper.getMainLooper())
                    h.post {
                        app!!.latLngLiveData.postValue(null)
                    }
                } else {
                    params["mailtype"] = "0"
                }
                params["replyid"] = newestMessageId.toString()

                // execute
                response_o_sendMessage = ApiBase.instance.call(params, callparams)
                val _this = this
                // isReady is checked after the call. When it is not true, the server error message
                // is shown and false is returned, whatever the response was.
                if (app?.isReady != true) {
                    val h = Handler(Looper.getMainLooper())
                    h.post {
                        _this.sendError = app?.serverErrorMessage
                    }
                } else if (response_o_sendMessage is SendMessageResponse) {
                    CallerLogger().logCallerInfo(
                        Thread.currentThread(),
                        "-> true apiMain_sendMessageV2 -> $response_o_sendMessage"
                    )
                    CoroutineScope(Dispatchers.IO).launch {
                        messageApi!!.fetchNewMessages()
                    }
                    // Returns the server status. A false status leaves sendError empty, so
                    // onSendResult falls back to the no-network text.
                    return response_o_sendMessage.status
                } else if (response_o_sendMessage is ApiMainFalse) {
                    val h = Handler(Looper.getMainLooper())
                    h.post {
                        CallerLogger().logCallerInfo(
                            Thread.currentThread(),
                            "-> false apiMain_sendMessageV2 -> $response_o_sendMessage"
                        )
                        val parsedResponse =
                            ApiResponseParser().parse(response_o_sendMessage, strings)
                        _this.sendError =
                            app?.buildErrorFeedback(parsedResponse)
                    }
                }
            } catch (e: Exception) {
                CallerLogger().logCallerError(
                    Thread.currentThread(),
                    "sendMessageV2 exception: ", e
                )
                CrashReporter().recordException2(e)
            }
            return false
        }

        fun showSendingState() {
            val h = Handler(Looper.getMainLooper())
            h.post {
                loadingSpinner?.visibility = View.VISIBLE
            }
        }

        /**
         * Runs on an IO thread, so all UI work is posted to the main looper. It hides the spinner,
         * then either resets the screen after success or shows the error dialog unless the
         * activity is finishing.
         */
        fun onSendResult(result: Boolean) {
            val view = this@MessagesView
            val h = Handler(Looper.getMainLooper())
            h.post {
                loadingSpinner?.visibility = View.GONE
            }
            if (result) {
                val successHandler = Handler(Looper.getMainLooper())
                successHandler.post { sendSuccessReset() }
                return
            }
            val errorHandler = Handler(Looper.getMainLooper())
            errorHandler.post {
                val b = AlertDialog.Builder(view)
                b.setTitle(resources.getString(R.string.GENERAL_ERROR))
                if (TextUtils.isEmpty(sendError)) {
                    sendError = resources.getString(R.string.NO_NETWORK)
                }
                b.setMessage(sendError)
                b.setPositiveButton("OK", null)
                errorDialog = b.create()
                registerDialog(errorDialog)
                if (!view.isFinishing) {
                    errorDialog?.show()
                }
            }
        }

        /**
         * Runs on the main thread after a successful send. It reloads, clears the input, hides the
         * keyboard and resets all photo and location state, including the shared LiveData, so the
         * next send is plain text.
         */
        private fun sendSuccessReset() {
            refreshAfterSend()
            messageInput!!.setText("")
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(messageInput!!.windowToken, 0)

            // reset values
            selectedPhoto = null
            isPhotoUploaded = false
            isInternalPhoto = false
            photoUrl = ""
            app!!.stringLiveData.postValue("")
            app!!.latLngLiveData.postValue(null)

            // image is sent - frees the selected
            uploadTask?.cancel()
            app!!.errorMessages = null
        }

        /**
         * Cancels this task's Job; onStop calls it, so a send that is still running does not go on
         * to its result step.
         */
        fun cancelJob() {
            job.cancel()
        }
    }

    /**
     * AsyncTask that accepts a friendship request; onProgressChanged starts it with the user id
     * and the message id.
     */
    private inner class AcceptFriendTask :
        AsyncTask<Int?, Void?, Boolean?>() {
        private var progressDialog: ProgressDialog? = null

        /**
         * The arguments are the user id, then the message id, as onProgressChanged passes them.
         * When setFriendship succeeds, the stored message is updated through
         * acceptFriendshipMessage. An exception is logged and false is returned.
         */
        override fun doInBackground(vararg arg0: Int?): Boolean {
            var result = false
            val userId = arg0[0]!!
            val messageId = arg0[1]!!
            try {
                result = messageApi!!.setFriendship(
                    app!!.sessionId, userId
                )
                if (result) {
                    // -deactivate accept button
                    messageDb!!.acceptFriendshipMessage(messageId)
                }
                return result
            } catch (e: Exception) {
                CrashReporter().recordException2(e)
                CallerLogger().logCallerError(
                    Thread.currentThread(),
                    "Error accepting friendship message : ", e
                )
            }
            CallerLogger().logCallerInfo(
                Thread.currentThread(),
                "Friendship accepted for userId = " + userId + ", messageId = " + messageId + ", success = " + result
            )
            return false
        }

        override fun onCancelled(result: Boolean?) {
            // On cancellation no dialog is shown; only dismissProgress runs.
            dismissProgress(result == true)
        }

        override fun onPostExecute(result: Boolean?) {
            showResult(result!!)
        }

        override fun onPreExecute() {
            if (loadingSpinner != null) {
                loadingSpinner!!.visibility = View.VISIBLE
            }
        }

        fun dismissProgress(result: Boolean) {
            if (progressDialog != null && progressDialog!!.isShowing) progressDialog!!.dismiss()
        }

        /**
         * On success a reload is queued, so the changed message is redrawn from the store. Either
         * way a dialog is built, shown and passed to registerDialog.
         */
        fun showResult(result: Boolean) {
            if (progressDialog != null && progressDialog!!.isShowing) {
                try {
                    progressDialog!!.dismiss()
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                }
            }
            val b = AlertDialog.Builder(this@MessagesView)
            if (result) {
                b.setMessage(resources.getString(R.string.MSG_SUCCESS_ACCEPT_FRIEND))
                handler!!.post(reloadRunnable)
            } else {
                b.setTitle(resources.getString(R.string.GENERAL_ERROR))
                b.setMessage(resources.getString(R.string.MSG_ERROR_ACCEPT_FRIEND))
            }
            b.setPositiveButton("OK", null)
            registerDialog(b.show())
        }
    }

}
