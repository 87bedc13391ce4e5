/*
 * Shows the threads of one forum in a RecyclerView and opens a thread when its card is touched.
 * Attaching the adapter calls loadThreads, which signals loadingIndicator.onRetry, clears the list
 * and sends a request with forum_mainid set to forumId. The result is posted to the main thread,
 * filtered into threads, sorted by boost count and bound, and then onCancel ends the loading
 * state; an ApiError goes to errorCallback after onCancel. addThread puts a locally built entry at
 * the top without contacting the server. Binding, the request callback and addThread all share the
 * threads list, and sortThreads replaces it with a new list.
 */
package app.forum3;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import api.calls.ApiMainGetForumThreadsV2;
import api.datastream.ForumThreads2;

import app.forum.GetForumThreadsV2;
import app.forum2.ForumSelectionListener;
import app.util.CallerLogger;
import app.util.CrashReporter;
import app.util.TimeAgoFormatter;

import com.velvetia.android.ForumAnswerAdapter;
import com.velvetia.android.ForumPageThread;
import com.velvetia.android.VelvetiaApp;
import com.velvetia.android.R;

import errors.ApiError;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

public final class ForumThreadsAdapter extends RecyclerView.Adapter<ForumThreadsAdapter.ViewHolder> {
    /**
     * Gets onRetry when a load starts and onCancel when that load delivers, fails with an
     * ApiError, throws while being built or sent, or cannot start because the app is not ready.
     */
    private final ActionCallback loadingIndicator;
    private Context context;
    private VelvetiaApp app;
    /**
     * Sent as the forum_mainid request parameter; only the constructor sets it.
     */
    private int forumId;
    /**
     * Receives the ApiError of a failed load, after the loading indicator has been cancelled.
     */
    private ForumSelectionListener errorCallback;
    /**
     * Used only by addThread, to get the current date-time, date and time strings for a new entry.
     */
    private ForumAnswerAdapter forumSettings;
    /**
     * Backing list for every position the adapter reports. sortThreads replaces it with a new
     * list, so a list obtained earlier from getThreads no longer tracks the adapter after a load.
     */
    private ArrayList<ForumThreads2> threads;
    private app.util.TimeAgoFormatter textFormatter;

    /**
     * Builds an entry from the current timestamps and the app's session, puts it at position 0 and
     * notifies the view. With a null app the user id is 0, the selected index is "0" and the user
     * name is "notset". The list is not re-sorted here, so the entry stays on top until the next
     * loadThreads.
     */
    public final void addThread(int threadForumId, int threadId, String theme) {
        Intrinsics.checkNotNullParameter(theme, "threadTitle");

        ArrayList<api.datastream.ForumThreads2> threadList = this.threads;

        String startDate = forumSettings.currentTimestamps().getCurrentDateTime();
        String endDate = forumSettings.currentTimestamps().getCurrentDate();
        String forumSelectedIndex = forumSettings.currentTimestamps().getCurrentTime();

        String sessionString;
        // The session key must be numeric text. Integer.parseInt throws NumberFormatException on
        // text such as "abc", while a null key or a null app gives 0.
        int currentSessionUserId = app != null && (sessionString = app.getSessionKey()) != null
                ? ((Number) Integer.parseInt(sessionString)).intValue()
                : 0;
        String stringResult;
        String stringResult2;

        stringResult = app != null && (stringResult2 = ((Integer) app.getSelectedIndex()).toString()) != null ? stringResult2 : "0";

        String selectedUserName = app != null ? app.getDecryptedUsername() : null;

        if (selectedUserName == null) {
            selectedUserName = "notset";
        }

        // Index 0 places the entry above every loaded thread, whatever boost count those threads
        // have.
        threadList.add(
                0,
                new ForumThreads2(threadId,
                        startDate, endDate, forumSelectedIndex, currentSessionUserId, stringResult,
                        1, threadForumId, selectedUserName, theme, "",
                        0, 0, 0, 0, 0)
        );
        notifyDataSetChanged();

        notifyItemRangeInserted(0, 1);
    }

    /**
     * Touch handler for a card. When the event's action equals 1, it starts ForumPageThread with
     * the bound thread's forumId and forumThreadId. It always returns false, both after a launch
     * and for any other action, so the touch is never marked as consumed.
     */
    private static final boolean openThread(ForumThreadsAdapter adapter, int position, View vw,
                                            MotionEvent event) {
        Intent intent;
        Context context;
        Context context2;
        Context context3;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        int pos1 = 1 == event.getAction() ? 1 : 0;

        if (pos1 != 0) {

            context = adapter.app;
            if (context != null) {
                // The intent is built with the app's application context; with a null app that
                // context stays null and no activity is started.
                context2 = context.getApplicationContext();
            } else {
                context2 = null;
            }
            intent = new Intent(context2, ForumPageThread.class);
            intent.setFlags(268435456);
            // position is the value captured when the card was bound, and it indexes the threads
            // list as it is at the moment of the touch.
            intent.putExtra("forumId", adapter.threads.get(position).getForumId());
            intent.putExtra("forumThreadId", adapter.threads.get(position).getThreadId());
            new CallerLogger().logCallerInfo(Thread.currentThread(), "test");
            context = adapter.app;
            if (context != null) {
                context2 = context.getApplicationContext();
            } else {
                context2 = null;
            }
            if (context2 != null) {
                context3 = context2;
                ContextCompat.startActivity(context3, intent, null);
            }
            // Reset so the handler returns false even after starting the activity.
            pos1 = 0;
        }

        return pos1 != 0;
    }

    /**
     * Replaces threads with a copy ordered by ThreadComparator, highest boost count first. The
     * sort is stable, so threads with equal counts keep the server's order; for example, counts 0,
     * 4a, 4b, 1 become 4a, 4b, 1, 0.
     */
    private final void sortThreads() {
        ArrayList<ForumThreads2> sortedThreads = new ArrayList<ForumThreads2>(CollectionsKt.sortedWith(this.threads, new ThreadComparator()));
        this.threads = sortedThreads;
        new CallerLogger().logCallerInfo(Thread.currentThread(), "reorder: new");
        this.notifyDataSetChanged();
        return;
    }

    public final app.forum2.ForumSelectionListener getErrorCallback() {
        return this.errorCallback;
    }

    /**
     * Fills one card from threads[position]: the theme as title, the stats count as subtitle and
     * the start date as relative time. It also replaces the card's touch listener, so a recycled
     * card opens the thread it now shows.
     */
    @Override
    public void onBindViewHolder(final ForumThreadsAdapter.ViewHolder viewHolder, final int position) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        viewHolder.getTitleView().setText((CharSequence) ((ForumThreads2) this.threads.get(position)).getTheme());
        // Any status other than 1, such as 0 or 2, hides the icon with GONE, so the icon takes no
        // space.
        if (((ForumThreads2) this.threads.get(position)).getBoostStatus() == 1) {
            viewHolder.getBoostIcon().setVisibility(View.VISIBLE);
        } else {
            viewHolder.getBoostIcon().setVisibility(View.GONE);
        }

        viewHolder.getSubtitleView().setText(String.valueOf(((ForumThreads2) this.threads.get(position)).getStatsCount()));
        TextView dateView = viewHolder.getDateView();
        TimeAgoFormatter formatter = this.textFormatter;
        String startDate = ((ForumThreads2) this.threads.get(position)).getStartDate();
        VelvetiaApp currentApp = this.app;
        // Throws if app is null, because binding needs the app to build the time units for the
        // formatter.
        Intrinsics.checkNotNull(currentApp);
        dateView.setText(formatter.formatRelativeTime(startDate, currentApp.buildTimeUnits(this.context)));
        final ForumThreadsAdapter adapter = this;
        viewHolder.getCardView().setOnTouchListener((vw, event) -> openThread(adapter, position, vw, event));
    }



    /**
     * Starts a fresh load: it calls onRetry, clears the list and builds the request from the app's
     * string resources and base parameters plus forum_mainid. The request is sent only when the
     * app is ready. Anything thrown while the request is built or sent is logged, reported and
     * ends with onCancel; the result callbacks run later, outside this try.
     */
    public final void loadThreads() {

        try {
            ActionCallback indicator = this.loadingIndicator;
            indicator.onRetry();
            // The list is cleared before the request so that the response replaces the earlier
            // contents instead of adding to them.
            this.threads.clear();

            GetForumThreadsV2 apiMainGetForumThreadsV2 = new GetForumThreadsV2();
            VelvetiaApp currentApp = this.app;

            HashMap hashMap;

            // A null app or a null map falls back to an empty map, so setExtras and setParameters
            // never receive null.
            hashMap = (currentApp != null) ? currentApp.buildStringResources() : null;

            if (hashMap == null) {
                hashMap = new HashMap();
            }

            apiMainGetForumThreadsV2.setExtras(hashMap);
            currentApp = this.app;

            hashMap = (currentApp != null) ? currentApp.buildBaseParams() : null;

            if (hashMap == null) {
                hashMap = new HashMap();
            }

            apiMainGetForumThreadsV2.setParameters(hashMap);
            // Overwrites any forum_mainid key that buildBaseParams supplied; for example, forumId
            // 42 is sent as "42".
            apiMainGetForumThreadsV2.getParameters().put("forum_mainid", String.valueOf(this.forumId));
            apiMainGetForumThreadsV2.setStringParams(new HashMap<>());
            Object appObject = this.app;
            currentApp = (VelvetiaApp) appObject;
            // Without a ready app no request is sent. getServerErrorMessage is called, its result
            // is discarded, and the loading indicator is cancelled.
            boolean ready = appObject != null && currentApp.isReady() ? true : false;

            if (ready) {

                // Kotlin Function1 of arity 1 that is handed to execute; it receives the call's
                // result and forwards it to the main thread.
                final class ThreadsCallback extends Lambda implements Function1 {

                    ThreadsCallback() {
                        super(1);
                    }

                    /**
                     * Runs on the main thread. It adds each returned thread that passes the filter
                     * below to the adapter's list, then refreshes, sorts, notifies and cancels the
                     * loading indicator.
                     */
                    private static final void deliverThreads(Object it, ForumThreadsAdapter adapter) {
                        Intrinsics.checkNotNullParameter(it, "$it");
                        Intrinsics.checkNotNullParameter(adapter, "this$0");
                        ApiMainGetForumThreadsV2 response = (ApiMainGetForumThreadsV2) it;



                        Iterator iterator = response.getData().getMains().iterator();

                        while (iterator.hasNext()) {
                            boolean matches;
                            ForumThreads2 thread = (ForumThreads2) iterator.next();
                            // matches becomes true when this thread has id 186.
                            label83:
                            {
                                ArrayList<ForumThreads2> threadList = response.getData().getMains();
                                ArrayList<ForumThreads2> candidates = threadList;
                                boolean isCollection = threadList instanceof Collection;
                                if (!isCollection || !((Collection) candidates).isEmpty()) {

                                    for (ForumThreads2 candidate : candidates) {

                                        if (thread.getThreadId() == 186) {
                                            matches = true;
                                            break label83;
                                        }
                                    }
                                }
                                matches = false;
                            }


                            label71:
                            {
                                // A thread is kept when it has that id and the app is in the
                                // foreground. Otherwise it is kept only if its id is not 2369.
                                if (matches) {
                                    VelvetiaApp currentApp = adapter.getApp();
                                    Intrinsics.checkNotNull(currentApp);
                                    if (currentApp.isAppInForegroundFlag()) {
                                        break label71;
                                    }
                                }

                                // Example: id 186 with the app in the background falls through to
                                // this block and is kept, because 186 is not 2369. Id 2369 ends
                                // with matches false and is skipped.
                                ArrayList<ForumThreads2> threadList = response.getData().getMains();
                                ArrayList<ForumThreads2> candidates = threadList;
                                boolean isCollection = threadList instanceof Collection;
                                if (!isCollection || !((Collection) candidates).isEmpty()) {
                                    for (ForumThreads2 candidate : candidates) {
                                        if (thread.getThreadId() != 2369) {
                                            matches = true;
                                            break label71;
                                        }
                                    }
                                }
                                matches = false;
                            }


                            if (!matches) {
                                continue;
                            }



                            // getThreads is read on each pass, so each entry goes into whichever
                            // list the adapter holds at that moment.
                            ArrayList<ForumThreads2> adapterThreads = adapter.getThreads();
                            adapterThreads.add(thread);
                        }


                        adapter.refresh();
                        // Sorting runs once, after all additions, so the whole result is ordered
                        // by boost count; sortThreads installs a new list and notifies the view
                        // again.
                        adapter.sortThreads();
                        adapter.notifyDataSetChanged();
                        ActionCallback indicator = ForumThreadsAdapter.getLoadingIndicator(adapter);
                        // onCancel pairs with the onRetry from loadThreads.
                        indicator.onCancel();
                        new CallerLogger().logCallerInfo(Thread.currentThread(), "-> true apiMain_getForumThreadsV2 -> " + it);
                    }

                    /**
                     * Runs on the main thread. It ends the loading state first and then passes the
                     * ApiError to errorCallback; a null errorCallback would throw here.
                     */
                    private static final void deliverError(ForumThreadsAdapter adapter, Object it) {
                        Intrinsics.checkNotNullParameter(adapter, "this$0");
                        Intrinsics.checkNotNullParameter(it, "$it");

                        ForumThreadsAdapter.getLoadingIndicator(adapter).onCancel();
                        adapter.getErrorCallback().onForumSelected((ApiError) it);
                    }

                    /**
                     * Posting to the main looper keeps list changes and notify calls on the UI
                     * thread, whatever thread execute reports on. A null result throws at the
                     * parameter check, and a result that is neither ApiMainGetForumThreadsV2 nor
                     * ApiError is ignored.
                     */
                    public final void onResult(Object it) {
                        Intrinsics.checkNotNullParameter(it, "it");
                        if (it instanceof ApiMainGetForumThreadsV2) {
                            Handler handler = new Handler(Looper.getMainLooper());

                            handler.post(() -> this.deliverThreads(it, ForumThreadsAdapter.this));
                        } else if (it instanceof ApiError) {
                            Handler handler = new Handler(Looper.getMainLooper());

                            handler.post(() -> this.deliverError(ForumThreadsAdapter.this, it));
                        }

                    }


                    /**
                     * Entry point that Kotlin callers use; it forwards the value to onResult and
                     * returns Unit, as Function1 requires.
                     */
                    @Override
                    public Object invoke(Object p1) {
                        onResult(p1);
                        return Unit.INSTANCE;
                    }
                }

                apiMainGetForumThreadsV2.execute((Function1)(new ThreadsCallback()));
            } else {

                currentApp = this.app;
                if (currentApp != null) {
                    currentApp.getServerErrorMessage();
                }
                this.loadingIndicator.onCancel();
            }
        } catch (Exception exc) {

            new CallerLogger().logCallerError(Thread.currentThread(), "apiMain_getForumThreadsV2 exception: ", exc);
            new CrashReporter().recordException2(exc);
            this.loadingIndicator.onCancel();
        }

    }

    /**
     * Each attach to a RecyclerView starts a new load, so reattaching the adapter reloads the
     * forum's threads.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        super.onAttachedToRecyclerView(recyclerView);
        this.loadThreads();
    }

    /**
     * Inflates forum_cardview_threads without attaching it to the parent, because RecyclerView
     * adds item views itself.
     */
    @Override
    public ForumThreadsAdapter.ViewHolder onCreateViewHolder(
        final android.view.ViewGroup viewGroup,
        int viewType
    ) {
        Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
        final android.view.View v = LayoutInflater.from(viewGroup.getContext())
            .inflate(R.layout.forum_cardview_threads, viewGroup, false);

        Intrinsics.checkNotNullExpressionValue(v, "v");
        return new ViewHolder(v);
    }

    /**
     * Static accessor that the nested callback uses to reach the private loadingIndicator.
     */
    public static final ActionCallback getLoadingIndicator(ForumThreadsAdapter adapter) {
        return adapter.loadingIndicator;
    }

    public final VelvetiaApp getApp() {
        return app;
    }

    /**
     * The count comes from the current list, so it stays 0 from construction until the first load
     * delivers or addThread runs.
     */
    @Override
    public int getItemCount() {
        return this.threads.size();
    }

    /**
     * Defers to the base class, so every row has the same view type and uses one holder layout.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Full notify with no change to the list; deliverThreads calls it before sorting.
     */
    public final void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy; a caller that changes it must notify the adapter itself.
     */
    public final ArrayList<ForumThreads2> getThreads() {
        return this.threads;
    }

    /**
     * Stores the collaborators and starts with an empty list; nothing loads until the adapter is
     * attached to a RecyclerView.
     */
    public ForumThreadsAdapter(Context context, VelvetiaApp app,
                               int forumId, ActionCallback callLoadingIndicator,
                               ForumSelectionListener errorCallback) {
        super();
        this.context = context;
        this.app = app;
        this.forumId = forumId;
        this.loadingIndicator = callLoadingIndicator;
        this.errorCallback = errorCallback;
        this.forumSettings = new ForumAnswerAdapter();
        this.threads = new ArrayList<ForumThreads2>();
        this.textFormatter = new TimeAgoFormatter();
    }

    /**
     * Looks up the title, subtitle, date, card and boost icon views of one card once, so binding
     * avoids repeated findViewById calls. Each lookup is checked, so a layout that lacks one of
     * these ids fails when the holder is created, not when it is bound.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {


        public ViewHolder(View itemView) {
            super(itemView);
            View findViewById = itemView.findViewById(R.id.forum_cardview_threads_main_text1);

            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.…dview_threads_main_text1)");
            this.titleView = (TextView) findViewById;
            findViewById = itemView.findViewById(R.id.forum_cardview_threads_main_text2);


            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.…dview_threads_main_text2)");
            this.subtitleView = (TextView) findViewById;
            findViewById = itemView.findViewById(R.id.forum_cardview_threads_main_date);


            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.…rdview_threads_main_date)");
            this.dateView = (TextView) findViewById;
            findViewById = itemView.findViewById(R.id.forum_cardview_threads_main);


            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.…um_cardview_threads_main)");
            this.cardView = (CardView) findViewById;
            findViewById = itemView.findViewById(R.id.forum_threads_boost);


            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.forum_threads_boost)");
            this.boostIcon = (ImageView) findViewById;
        }

        public final ImageView getBoostIcon() {
            return this.boostIcon;
        }

        public final TextView getDateView() {
            return this.dateView;
        }

        public final CardView getCardView() {
            return this.cardView;
        }

        public final TextView getTitleView() {
            return this.titleView;
        }

        public final TextView getSubtitleView() {
            return this.subtitleView;
        }

        private TextView titleView;
        private CardView cardView;


        private TextView subtitleView;


        private TextView dateView;


        private ImageView boostIcon;
    }
}
