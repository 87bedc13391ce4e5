/*
 * Shows the current user's conversations as a paged list read from a local store, after pulling
 * new messages from the server. onCreateView starts FetchMessagesTask, which syncs with the
 * server, updates read state, reads the first page and its online statuses, and then builds a
 * fresh adapter. Tapping the footer row runs LoadMoreTask to append the next page, and the shared
 * offset field records how many rows are loaded. onResume schedules periodicRefresh and calls
 * onDone; both re-read the loaded window on a worker thread and merge it into the adapter through
 * UpdateListRunnable. A context-menu delete runs DeleteMessageTask, and onStop cancels any
 * unfinished task.
 */
package app.forum2;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.adapters.MessageGroupAdapter;
import app.api2.ApiClient;
import app.api2.MessageRepository;
import app.forum3.DoneCallback;
import app.util.CallerLogger;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.velvetia.android.VelvetiaApp;
import com.velvetia.android.MessagesView;
import com.velvetia.android.NetworkUtil;
import com.velvetia.android.ProfileTabView;
import com.velvetia.android.R;
import com.velvetia.android.Utils.ImageLoader;

import java.util.ArrayList;

import org.json.JSONObject;

import models.Conversation;

/**
 * Tab listing the conversations of the current user.
 */
public class MessagesFragment extends Fragment implements AdapterView.OnItemClickListener, DoneCallback {

    /**
     * Used only as the tag of the debug log in onContextItemSelected.
     */
    private static final String TAG = "j7.z";

    /**
     * setListVisible always shows exactly one of listView and emptyText.
     */
    private ListView listView;
    private TextView emptyText;

    /**
     * Singleton set in onCreateView; refreshRunnable calls its refreshMessagesView, and this
     * fragment is its refresh listener from onResume until onDestroyView.
     */
    public ProfileTabView profileTab;

    private VelvetiaApp app;
    /**
     * Server side: fetching new messages, unread ids, online statuses and deletes.
     */
    private ApiClient messageStore;
    /**
     * Local store, taken from app.getSettingsStore(), that all list pages are read from and that
     * read state and deletes are applied to.
     */
    private MessageRepository messageCache;

    /**
     * Non-null while a full fetch is pending or running; fetchMessages starts a new one only while
     * this is null.
     */
    private FetchMessagesTask fetchTask;
    private LoadMoreTask loadMoreTask;
    private DeleteMessageTask deleteTask;

    private MessageGroupAdapter adapter;

    private AlertDialog dialog;

    /**
     * animating guards startRotation and stopRotation; animStartTime is set only when the button
     * animation actually starts.
     */
    private boolean animating;
    private Animation rotation;
    long animStartTime;
    long animNow;

    private Handler handler;
    /**
     * In seconds.
     */
    private final int refreshInterval = 30;
    /**
     * Each page query asks for pageSize + 1 rows; the extra row only shows that more exist and is
     * removed before display.
     */
    private final int pageSize = 20;
    /**
     * Number of conversations the list covers: reset to pageSize by a full fetch and raised by
     * pageSize for each loaded page, so refreshes re-read this whole window.
     */
    private int offset = 0;

    public MessagesFragment() {

    }

    /**
     * Posted to handler from background work so the profile tab refresh runs on the handler's
     * thread.
     */
    private Runnable refreshRunnable = new Runnable() {
        public void run() {
            profileTab.refreshMessagesView();
        }
    };

    /**
     * Runs on handler but does its network and store work on a new thread, so the handler thread
     * is not blocked.
     */
    private Runnable periodicRefresh = new Runnable() {
        @Override
        public void run() {
            new Thread() {
                public void run() {
                    messageStore.fetchNewMessages();
                    new CallerLogger().logCallerInfo(Thread.currentThread(), "ConversationsView - Refresh");
                    // Reads the loaded window plus one row: with offset 40, 41 rows are requested;
                    // if 41 return, hasMore is true and the 41st is dropped.
                    ArrayList<Conversation> items = fetchRange(0, offset + 1);
                    boolean hasMore = false;
                    if (items.size() == offset + 1) {
                        hasMore = true;
                        items.remove(offset);
                    }
                    loadUserStates(items);
                    // The result is applied on the list's UI thread, because adapter changes must
                    // not happen on this worker thread.
                    listView.post(new UpdateListRunnable(items, hasMore));

                    handler.post(refreshRunnable);
                    if (!app.isPendingSync() && isResumed()) {
                        // The loop reschedules itself only while no sync is pending and the tab is
                        // resumed; once it stops, only onResume posts it again. 30 seconds becomes
                        // 30000 ms.
                        handler.postDelayed(periodicRefresh, refreshInterval * 1000);
                    }
                }
            }.start();
        }
    };


    /**
     * Appends the next page after the rows already loaded, behind a blocking progress dialog.
     */
    private class LoadMoreTask extends AsyncTask<Boolean, String, ArrayList<Conversation>> {

        private boolean hasMore;
        private final ProgressDialog progressDialog;

        public LoadMoreTask() {
            // The dialog is built here, so the task must be created while an activity is attached,
            // as onItemClick does.
            this.progressDialog = new ProgressDialog(getActivity());
        }

        @Override
        public ArrayList<Conversation> doInBackground(Boolean... params) {

            // With offset 20, rows 20 through 40 are requested; a 21st row means another page
            // exists.
            ArrayList<Conversation> items = fetchRange(offset, pageSize + 1);

            if (items.size() == pageSize + 1) {
                hasMore = true;
                items.remove(pageSize);
            }
            // An empty page skips the online-status request.
            if (items.size() > 0) {
                loadUserStates(items);
            }
            return items;
        }

        @Override
        public void onPostExecute(ArrayList<Conversation> items) {
            if (progressDialog != null && progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            if (!isCancelled()) {
                // offset grows by the full pageSize even when fewer rows came back; hasMore is
                // then false, so the footer is hidden and no further page is asked for.
                offset += pageSize;
                applyItems(items, hasMore);
            }
        }

        @Override
        public void onPreExecute() {
            progressDialog.setMessage(getResources().getString(R.string.LOADING_MESSAGES));
            progressDialog.show();
        }

    }

    /**
     * Merges into the current adapter rather than replacing it; before the first adapter exists
     * this does nothing.
     */
    private void applyItems(ArrayList<Conversation> items, boolean hasMore) {
        if (adapter != null) {
            adapter.setShowFooter(hasMore);
            adapter.mergeMessages(items);
        }
    }


    /**
     * The parameter shadows the offset field, so each caller passes its window explicitly; rows
     * are read for the current session key.
     */
    private ArrayList<Conversation> fetchRange(int offset, int limit) {

        return messageCache.getConversations(app.getSessionKey(), offset, limit);
    }


    /**
     * Full reload: server sync, read-state update, first page and statuses, then a new adapter
     * replaces the old one.
     */
    private class FetchMessagesTask extends AsyncTask<Integer, Integer, ArrayList<Conversation>> {

        private ProgressDialog progressDialog;
        private boolean showProgress;
        private boolean hasMore;

        @Override
        public ArrayList<Conversation> doInBackground(Integer... params) {

            // The server sync is timed and its duration in ms is logged.
            long messageStart = System.currentTimeMillis();
            messageStore.fetchNewMessages();
            long messageEnd = System.currentTimeMillis();
            new CallerLogger().logCallerInfo(Thread.currentThread(), "FETCH MESSAGES DURATION" + String.format("%d", messageEnd - messageStart));


            try {
                // Any message the server still reports as unread stays unread; all others are
                // marked read locally, and the profile tab is asked to refresh.
                ArrayList<Integer> leftOverMessageIds = messageStore.getUnreadMessageIds(app.getSessionId());

                if (leftOverMessageIds != null) {
                    messageCache.markMessagesReadExcept(leftOverMessageIds);
                    handler.post(refreshRunnable);
                }

            } catch (Exception e) {
                // A failure here is only printed, so the list still loads from the local store.
                e.printStackTrace();
            }

            // Always the first page, whatever pages were loaded before; showMessages then drops
            // the appended pages.
            ArrayList<Conversation> items = fetchRange(0, pageSize + 1);


            if (items.size() == pageSize + 1) {
                hasMore = true;
                items.remove(pageSize);
            }

            long onlineStart = System.currentTimeMillis();
            loadUserStates(items);
            long onlineEnd = System.currentTimeMillis();
            new CallerLogger().logCallerInfo(Thread.currentThread(), "GET ONLINE STATUS DURATION" + String.format("%d", onlineEnd - onlineStart));

            return items;
        }

        @Override
        public void onPostExecute(ArrayList<Conversation> items) {
            if (!isCancelled()) {
                // offset is reset to one page, matching the new adapter's contents.
                offset = pageSize;
                showMessages(items, hasMore);
            }
            // Cleared so fetchMessages may start another fetch.
            fetchTask = null;

            // Closes whichever indicator onPreExecute started: the dialog or the button rotation.
            if (showProgress) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    try {
                        progressDialog.dismiss();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                stopRotation(rotation);
            }

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (showProgress && progressDialog != null && progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            // rotation stays null until startRotation has loaded the animation once.
            if (rotation != null) {
                stopRotation(rotation);
            }
            fetchTask = null;
            // fetchTask is cleared first because fetchMessages only starts a task while fetchTask
            // is null. The fetch starts again here only if the tab was resumed before the
            // cancelled task ended; otherwise onResume starts it.
            if (isResumed()) {
                fetchMessages();
            }
        }

        @Override
        public void onPreExecute() {
            new CallerLogger().logCallerInfo(Thread.currentThread(), "start getNewMessages");
            long lastMessageId = messageStore.getLastReceivedMessageId();

            // No messages stored yet: the first import may take a while, so show a blocking dialog
            if (lastMessageId == -1) {
                showProgress = true;
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("\n" + getResources().getString(R.string.IMPORTING_MESSAGES) + "\n\n\n\n\uD83C\uDF3B \uD83C\uDF08 \uD83D\uDE80\n\n");
                progressDialog.show();
            } else {
                showProgress = false;
                // Later fetches only spin the refresh button instead of blocking the screen.
                startRotation();
            }

        }

    }


    /**
     * Builds the list, keeps the screen on while this window shows, resolves the app, store and
     * client, and starts the first fetch only when the network check passes; otherwise the
     * no-network text replaces the list.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_messages, container, false);
        super.onCreate(savedInstanceState);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        listView = (ListView) view.findViewById(R.id.messagesList);
        emptyText = (TextView) view.findViewById(R.id.txtNoMessages);
        listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
                // Delete is offered only on message rows: with the footer shown and 21 rows,
                // positions 0 to 19 get it and position 20, the footer, does not.
                if (adapter != null && (!adapter.getShowFooter() || info.position < adapter.getCount() - 1)) {
                    menu.add(Menu.NONE, 1, Menu.NONE, R.string.DELETE);
                }
            }
        });
        listView.setOnItemClickListener(this);

        profileTab = ProfileTabView.Companion.getInstance();

        // Created here, so periodicRefresh and refreshRunnable run on the thread that builds the
        // view.
        handler = new Handler();

        app = ((VelvetiaApp) getActivity().getApplication());
        messageCache = app.getSettingsStore();
        messageStore = new ApiClient(app);

        Boolean isNetwork = NetworkUtil.INSTANCE.checkNetwork(getActivity(), false);

        if (isNetwork) {
            // Started directly, without the attachment and network checks fetchMessages makes.
            fetchTask = new FetchMessagesTask();
            fetchTask.execute();

        } else {
            setListVisible(false);
            emptyText.setText(getResources().getString(R.string.NO_NETWORK));
        }

        return view;
    }

    /**
     * Replaces the adapter with a new one holding items; a null or empty list shows the empty text
     * instead of the list.
     */
    private void showMessages(ArrayList<Conversation> items, boolean hasMore) {
        if (items == null || items.size() == 0) {
            setListVisible(false);
        } else {
            setListVisible(true);
        }
        if (getActivity() != null) {
            adapter = new MessageGroupAdapter(getActivity(), R.layout.messages_group_row_layout, R.id.txtMessageRowUsername, items);
            adapter.setShowFooter(hasMore);
            listView.setAdapter(adapter);

        } else {
            FirebaseCrashlytics.getInstance().log("Message Tab: getActivity is null");
            // With no activity attached, adapter creation is retried once after 500 ms; if there
            // is still none, onResume fetches the list again.
            new Handler().postDelayed(() -> createAdapter(items, hasMore), 500);
        }

    }

    /**
     * Same adapter setup as showMessages; if the fragment is still detached it returns without
     * doing anything.
     */
    private void createAdapter(ArrayList<Conversation> items, boolean hasMore) {
        if (getActivity() == null) {
            return;
        }
        adapter = new MessageGroupAdapter(getActivity(), R.layout.messages_group_row_layout, R.id.txtMessageRowUsername, items);
        adapter.setShowFooter(hasMore);
        listView.setAdapter(adapter);
    }

    /**
     * Sends one request with every conversation's user id; the JSON reply is keyed by the decimal
     * user id with an int status. Ids missing from the reply keep their status, and any failure is
     * logged while all items keep theirs. Items are changed in place, and every caller runs this
     * off the UI thread.
     */
    private void loadUserStates(ArrayList<Conversation> items) {

        ArrayList<Integer> userIds = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            userIds.add(items.get(i).getUserId());
        }
        try {

            String sessionId = app.getSessionId();

            JSONObject userItems = messageStore.getOnlineStatus(sessionId, userIds);


            if (userItems != null) {
                for (int j = 0; j < items.size(); j++) {
                    if (userItems.has(Integer.toString(items.get(j).getUserId()))) {
                        int userStatus = userItems.getInt(Integer.toString(items.get(j).getUserId()));
                        items.get(j).setUserStatus(userStatus);
                    }
                }
            }
        } catch (Exception e) {
            new CallerLogger().logCallerError(Thread.currentThread(), "getUserStates", e);
        }
    }

    /**
     * Only the visibility of the two views changes; the empty text's wording is set by its
     * callers.
     */
    private void setListVisible(boolean isListVisible) {
        if (isListVisible) {
            listView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * If the profile tab has no refresh button, rotation is loaded but animating stays false, so
     * stopRotation does nothing.
     */
    private void startRotation() {
        if (!animating) {
            rotation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_around_center_point);
            if (ProfileTabView.Companion.getInstance().refreshMessagesButton != null) {
                ProfileTabView.Companion.getInstance().refreshMessagesButton.startAnimation(rotation);
                animating = true;
                animStartTime = SystemClock.elapsedRealtime();
            }
        }
    }

    // Keeps the refresh button spinning for at least 1.3 seconds before clearing the animation
    private void stopRotation(final Animation animation) {
        if (animating) {
            animNow = SystemClock.elapsedRealtime();
            // Started 500 ms ago gives 800 ms left, so the animation is cleared after an 800 ms
            // delay.
            long timeLeft = 1300 - (animNow - animStartTime);
            if (timeLeft <= 0) {
                animating = false;
                if (getActivity() != null && ProfileTabView.Companion.getInstance().refreshMessagesButton != null) {
                    ProfileTabView.Companion.getInstance().refreshMessagesButton.clearAnimation();
                }
            } else {
                if (getActivity() != null && ProfileTabView.Companion.getInstance().refreshMessagesButton != null) {
                    ProfileTabView.Companion.getInstance().refreshMessagesButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The delayed clear applies only if no newer animation has replaced
                            // rotation meanwhile, so a newer spin keeps running.
                            if (animation == rotation) {
                                animating = false;
                                if (getActivity() != null && ProfileTabView.Companion.getInstance().refreshMessagesButton != null) {
                                    ProfileTabView.Companion.getInstance().refreshMessagesButton.clearAnimation();
                                }
                            }
                        }
                    }, timeLeft);
                }
            }
        }
    }


    /**
     * Public entry for a full reload; it does nothing when detached or offline, and at most one
     * fetch runs at a time.
     */
    public void fetchMessages() {
        if (getActivity() != null && NetworkUtil.INSTANCE.isNetworkAvailable(getActivity())) {

            // Undoes a no-network state and prepares the empty text for a result with no
            // conversations.
            setListVisible(true);
            emptyText.setText(getResources().getString(R.string.NO_MESSAGES_FOUND));


            if (fetchTask == null) {
                fetchTask = new FetchMessagesTask();
                fetchTask.execute();
            }

        }
    }


    /**
     * Re-reads the loaded window from the local store without a server sync, on a worker thread;
     * it is skipped until the first adapter exists.
     */
    @Override
    public void onDone() {

        if (adapter != null) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    ArrayList<Conversation> items = fetchRange(0, offset + 1);
                    boolean hasMore = false;
                    if (items.size() == offset + 1) {
                        hasMore = true;
                        items.remove(offset);
                    }
                    loadUserStates(items);
                    listView.post(new UpdateListRunnable(items, hasMore));
                }
            });
            thread.start();
        }
    }


    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // getMessageCount excludes the footer, so only real conversation rows can be acted on.
        if (info.position >= 0 && info.position < adapter.getMessageCount()) {
            Log.d(TAG, "ContextMenu selected with potiion : " + info.position);
            Conversation mgi = (Conversation) adapter.getItem(info.position);
            if (item.getItemId() == 1) {
                deleteTask = new DeleteMessageTask();
                // The task gets the conversation partner's user id and removes all stored messages
                // with that user.
                deleteTask.execute(mgi.getUserId());
            }
        }

        return super.onContextItemSelected(item);
    }

    private class DeleteMessageTask extends AsyncTask<Integer, Void, Boolean> {
        private ProgressDialog progressDialog;

        /**
         * Any exception from the server call is logged and reported as false.
         */
        private boolean deleteFromServer(int userId, ArrayList<Integer> messageIds) {
            try {
                return messageStore.deleteMessages(app.getSessionId(), messageIds);
            } catch (Exception e) {
                new CallerLogger().logCallerInfo(Thread.currentThread(), "Error deleting message : " + e.getMessage());
                return false;
            }
        }

        @Override
        public Boolean doInBackground(Integer... params) {
            int userId = params[0].intValue();

            ArrayList<Integer> messageIds = messageCache.getMessageIdsForUser(userId);

            // With no stored message ids for that user nothing is sent, and false makes
            // onPostExecute show the error dialog.
            if (messageIds == null || messageIds.size() <= 0) {
                return false;
            }

            boolean result = deleteFromServer(userId, messageIds);
            new CallerLogger().logCallerInfo(Thread.currentThread(), "Message deleted for userId = " + userId + ", success = " + result);
            if (result == true) {
                // The local copies are removed only after the server reports success.
                messageCache.deleteMessagesForUser(userId);
            }

            return result;
        }

        @Override
        public void onPostExecute(Boolean result) {
            if (progressDialog != null && progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    new CallerLogger().logCallerInfo(Thread.currentThread(), "Error dismissing dialog : " + e.getMessage());
                }
            }
            if (result.booleanValue() == true) {
                // On success only the profile tab refresh is posted; the list rows themselves are
                // not changed here.
                handler.post(refreshRunnable);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getString(R.string.GENERAL_ERROR));
                builder.setMessage(getString(R.string.MSG_ERROR_DELETE_MSG));
                builder.setPositiveButton(android.R.string.ok, null);
                // Kept in a field so onStop can dismiss it.
                dialog = builder.create();
                dialog.show();
            }
        }

        @Override
        public void onPreExecute() {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getResources().getString(R.string.MSG_DELETE_MSG));
            progressDialog.show();
        }
    }


    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);


    }

    /**
     * Stops the refresh loop while paused, turns location on again and resets the avatars of the
     * visible rows.
     */
    @Override
    public void onPause() {
        super.onPause();

        app.setLocationEnabled(true);

        if (handler != null) {
            handler.removeCallbacks(periodicRefresh);
        }

        recycleAvatarImages();
    }

    @Override
    public void onResume() {
        super.onResume();


        if (adapter != null) {
            this.adapter.notifyDataSetChanged();
        }

        app.setLocationEnabled(false);

        // Removing first ensures repeated resumes leave only one queued refresh.
        handler.removeCallbacks(periodicRefresh);

        // The first refresh after resuming waits 30 seconds; onDone below covers the immediate
        // one.
        if (!app.isPendingSync()) {
            handler.postDelayed(periodicRefresh, refreshInterval * 1000);
        }

        profileTab.setRefreshListener(this);

        // A first fetch that onStop cancelled starts again.
        if (adapter == null && fetchTask == null) {
            fetchMessages();
        }

        // Refreshes the loaded window right away, which also picks up deletions or reads made
        // elsewhere.
        onDone();
    }

    @Override
    public void onStop() {

        // Dismisses the delete error dialog so it does not outlive the visible screen.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        // Tasks still pending or running are cancelled; cancel(true) also interrupts a running
        // doInBackground. A cancelled FetchMessagesTask starts again when the tab resumes.
        if (fetchTask != null && fetchTask.getStatus() != AsyncTask.Status.FINISHED) {
            fetchTask.cancel(true);
        }

        if (loadMoreTask != null && loadMoreTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadMoreTask.cancel(true);
        }

        if (deleteTask != null && deleteTask.getStatus() != AsyncTask.Status.FINISHED) {
            deleteTask.cancel(true);
        }

        super.onStop();
    }

    /**
     * Stops the refresh loop and unregisters from the profile tab once the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (handler != null) {
            handler.removeCallbacks(periodicRefresh);
        }

        profileTab.setRefreshListener(null);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Conversation rows open MessagesView with that partner's id, status and name; the footer
        // row is the only position at or past getMessageCount.
        if (position < adapter.getMessageCount()) {
            Intent intent = new Intent(getActivity(), MessagesView.class);
            Conversation item = (Conversation) adapter.getItem(position);
            Bundle bund = new Bundle();
            bund.putInt("selectedUserId", item.getUserId());
            bund.putInt("selectedUserStatus", item.getUserStatus());
            bund.putString("userName", item.getUserName());
            intent.putExtras(bund);
            startActivity(intent);
        } else {
            // The footer row loads the next page
            loadMoreTask = new LoadMoreTask();
            loadMoreTask.execute();
        }
    }


    /**
     * Covers only the row views currently attached to the list, not every row of the adapter.
     */
    private void recycleAvatarImages() {
        for (int i = 0; i < listView.getChildCount(); ++i) {

            ImageView avatar = (ImageView) listView.getChildAt(i).findViewById(R.id.forum_cardview_imgMessageRowAvatar);
            ImageLoader.getInstance().resetImage(avatar);

        }
    }

     /**
      * Carries a result from a worker thread to the list's UI thread, where applyItems merges it
      * into the adapter.
      */
     private class UpdateListRunnable implements Runnable {
        private ArrayList<Conversation> items;
        private boolean hasMore;

        public UpdateListRunnable(ArrayList<Conversation> items, boolean hasMore){
            this.items=items;
            this.hasMore=hasMore;
        }

        @Override
        public void run() {
            applyItems(items,hasMore);
        }
    }
}
