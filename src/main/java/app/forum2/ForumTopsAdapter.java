/*
 * Shows the top threads held by ForumTopsFragment.holder's instance as cards, reading that shared
 * list by position on every bind. getItemCount returns 0 while the list is null. Releasing a touch
 * on a card opens ForumPageThread for that thread, and clicking the forum-title text opens
 * ForumThreads for the thread's forum. Both paths parse the stored forum string as an int. refresh
 * notifies the RecyclerView only when the holder reports a first load.
 */
package app.forum2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import api.datastream.ForumTops;

import app.util.CallerLogger;
import app.util.TimeAgoFormatter;

import com.velvetia.android.ForumPageThread;
import com.velvetia.android.ForumThreads;
import com.velvetia.android.VelvetiaApp;
import com.velvetia.android.R;

import java.util.ArrayList;

import kotlin.text.StringsKt;

public final class ForumTopsAdapter extends RecyclerView.Adapter<ForumTopsAdapter.ViewHolder> {

    /**
     * Names the private SharedPreferences file opened in the constructor.
     */
    private final String prefsName;
    private SharedPreferences prefs;
    private VelvetiaApp app;
    private ForumTopsFragment loadingIndicator;
    private ForumTopsFragment errorHandler;
    private TimeAgoFormatter formatter;

    public ForumTopsAdapter(VelvetiaApp app, ForumTopsFragment callLoadingIndicator, ForumTopsFragment callShowError) {
        prefsName = "tops";
        formatter = new TimeAgoFormatter();
        loadingIndicator = callLoadingIndicator;
        errorHandler = callShowError;
        this.app = app;
        // prefs stays null when the adapter is built without an app.
        this.prefs = app != null ? app.getSharedPreferences(prefsName, Context.MODE_PRIVATE) : null;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        viewHolder.getCardView().setVisibility(View.VISIBLE);
        TextView dateView = viewHolder.getDateView();
        // Binding calls this.app directly, so the adapter must be built with a non-null app. The
        // relative time comes from the item's last update time and the unit labels the app builds.
        dateView.setText(formatter.formatRelativeTime(ForumTopsFragment.holder.getInstance().getTops().get(i).getLastUpdateTime()
                , app.buildTimeUnits(this.app.getApplicationContext())));
        // The focus listener is a no-op.
        viewHolder.itemView.setOnFocusChangeListener((v, hasFocus) -> onFocusChange(v, hasFocus));
        CardView cardView = viewHolder.getCardView();
        Context context = this.app.getApplicationContext();
        // The background is reset to gray_200 on every bind, so recycled cards do not keep another
        // color.
        cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.gray_200));
        // Removes every backslash from the theme (case-sensitive replace), e.g. It\'s becomes
        // It's.
        viewHolder.getTitleView().setText(StringsKt.replace(ForumTopsFragment.holder.getInstance().getTops().get(i).getTheme(), "\\", "", false));
        // This view shows the forum title; clicking it opens that forum (see onClick).
        viewHolder.getCommentCountView().setText(ForumTopsFragment.holder.getInstance().getTops().get(i).getForumTitle());
        viewHolder.getSummaryView().setText(String.valueOf(ForumTopsFragment.holder.getInstance().getTops().get(i).getStatsCount()));
        // INVISIBLE hides the type text but keeps its space in the layout.
        viewHolder.getTypeView().setVisibility(View.INVISIBLE);
        // The rocket shows only when boost is above 0; GONE otherwise, set on each bind so
        // recycled holders do not keep an old state.
        if (ForumTopsFragment.holder.getInstance().getTops().get(i).getBoost() > 0) {
            viewHolder.getRocketIcon().setVisibility(View.VISIBLE);
        } else {
            viewHolder.getRocketIcon().setVisibility(View.GONE);
        }

        // Captures the bind-time position i; the top is read from the shared list only when the
        // touch arrives.
        viewHolder.getCardView().setOnTouchListener((v, e) -> onTouch(this, i, v, e));
        viewHolder.getCommentCountView().setOnClickListener(this.onClick(i));

    }

    /**
     * Acts only on action 1 (MotionEvent.ACTION_UP) and returns false, so the touch is not
     * consumed. Integer.parseInt throws NumberFormatException if the forum string is not a decimal
     * int.
     */
    private static final boolean onTouch(ForumTopsAdapter adapter, int position, View view, MotionEvent motionEvent) {
        if (1 == motionEvent.getAction()) {
            Intent intent = new Intent(adapter.app != null ? adapter.app.getApplicationContext() : null, ForumPageThread.class);
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, needed to start an activity from the
            // application context.
            intent.setFlags(268435456);
            intent.putExtra("backToChannel", false);
            intent.putExtra("forumId", Integer.parseInt(ForumTopsFragment.holder.getInstance().getTops().get(position).getForum()));
            intent.putExtra("forumThreadId", ForumTopsFragment.holder.getInstance().getTops().get(position).getTopId());
            // The activity starts only when app and its application context are non-null.
            if (null != adapter.app) {
                Context context = adapter.app.getApplicationContext();
                if (context != null) {
                    ContextCompat.startActivity(context, intent, null);
                }
            }
        }

        return false;
    }


    @Override
    public int getItemCount() {
        // A null list counts as 0; otherwise the loop yields the list's size.
        ArrayList<ForumTops> tops = ForumTopsFragment.holder.getInstance().getTops();
        int count = 0;
        if (tops != null) {
            for (ForumTops top : ForumTopsFragment.holder.getInstance().getTops()) {
                ++count;
            }
        }
        return count;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.forum_cardview_streams, viewGroup, false);
        return new ViewHolder(v);
    }

    public final void refresh() {
        // Outside the first load this method sends no change notification.
        if (ForumTopsFragment.holder.getInstance().isFirstLoad()) {
            notifyDataSetChanged();
        }

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        new CallerLogger().logCallerInfo(Thread.currentThread(), "ForumPageTops: attached");
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Builds a new listener on each bind for the forum-title view. It opens ForumThreads with
     * forumMainId parsed from the top's forum string, using the same new-task flag and null checks
     * as onTouch.
     */
    private final OnClickListener onClick(final int position) {
        return (OnClickListener) (new OnClickListener() {
            public final void onClick(View it) {
                new CallerLogger().logCallerInfo(Thread.currentThread(), "button click");
                Context context = ForumTopsAdapter.this.app != null ? ForumTopsAdapter.this.app.getApplicationContext() : null;
                Intent mainIntent = new Intent(context, ForumThreads.class);
                mainIntent.setFlags(268435456);
                mainIntent.putExtra("forumMainId", Integer.parseInt(ForumTopsFragment.holder.getInstance().getTops().get(position).getForum()));
                if (null != ForumTopsAdapter.this.app) {
                    context = ForumTopsAdapter.this.app.getApplicationContext();
                    if (context != null) {
                        ContextCompat.startActivity(context, mainIntent, null);
                    }
                }

            }
        });
    }

    private static final void onFocusChange(View view, boolean hasFocus) {

    }

    /**
     * Looks up the card's seven views once; the casts assume those ids hold the matching view
     * types in forum_cardview_streams.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        private TextView dateView;
        private TextView titleView;
        private TextView summaryView;
        private TextView commentCountView;
        private TextView typeView;
        private CardView cardView;
        private ImageView rocketIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            View view = itemView.findViewById(R.id.forum_cardview_streams_main_date);
            this.dateView = (TextView) view;
            view = itemView.findViewById(R.id.forum_cardview_streams_main_text1);
            this.titleView = (TextView) view;
            view = itemView.findViewById(R.id.forum_cardview_streams_main_text2);
            this.summaryView = (TextView) view;
            view = itemView.findViewById(R.id.forum_cardview_streams_main_text3);
            this.commentCountView = (TextView) view;
            view = itemView.findViewById(R.id.forum_cardview_streams_main_type);
            this.typeView = (TextView) view;
            view = itemView.findViewById(R.id.forum_cardview_streams_main);
            this.cardView = (CardView) view;
            view = itemView.findViewById(R.id.forum_cardview_rocket);
            this.rocketIcon = (ImageView) view;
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

        public final TextView getSummaryView() {
            return this.summaryView;
        }

        public final TextView getCommentCountView() {
            return this.commentCountView;
        }

        public final TextView getTypeView() {
            return this.typeView;
        }

        public final ImageView getRocketIcon() {
            return this.rocketIcon;
        }
    }
}
