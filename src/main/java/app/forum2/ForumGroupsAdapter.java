/*
 * Flattens the forum groups held by ForumMainFragment's companion instance into one RecyclerView
 * list, where each group gives a header row followed by one row per main forum. getItemCount
 * rebuilds rowPositions from the current groups on every call. onBindViewHolder reads the map from
 * the latest call to decide whether a row shows a group name or a main-forum card. Every row uses
 * the same layout and holder, and binding switches visibility between the header text and the
 * card. Releasing a touch on a card opens ForumThreads for that main forum's id.
 */
package app.forum2;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import api.datastream.ApiDataForumMains;
import api.datastream.ForumGroups;

import app.forum3.ActionCallback;

import app.util.CallerLogger;

import com.velvetia.android.ForumThreads;
import com.velvetia.android.VelvetiaApp;
import com.velvetia.android.R;

import kotlin.Pair;
import kotlin.jvm.internal.Ref;

import java.util.ArrayList;

public final class ForumGroupsAdapter extends RecyclerView.Adapter<ForumGroupsAdapter.ViewHolder> {
    private VelvetiaApp app;
    private final ArrayList<ForumGroups> rows;
    /**
     * Maps each adapter position to (group index, main index), with -1 as the main index for a
     * header; e.g. groups with 2 and 1 mains give [(0,-1),(0,0),(0,1),(1,-1),(1,0)].
     */
    private ArrayList<Pair<Integer, Integer>> rowPositions;
    private ActionCallback loadingIndicator;

    public ForumGroupsAdapter(VelvetiaApp app, ActionCallback callLoadingIndicator) {
        this.loadingIndicator = callLoadingIndicator;
        this.app = app;
        this.rows = new ArrayList();
        this.rowPositions = new ArrayList();
    }

    @Override
    public void onBindViewHolder(ForumGroupsAdapter.ViewHolder viewHolder, int position) {

        // The indices are boxed in IntRef so the touch listener created below captures them; the
        // listener reads element only when a touch arrives.
        Ref.IntRef forumGroupsCount = new Ref.IntRef();
        forumGroupsCount.element = this.rowPositions.get(position).getFirst();
        Ref.IntRef forumMainsCount = new Ref.IntRef();
        forumMainsCount.element = this.rowPositions.get(position).getSecond();
        // A main index of -1 marks a header row: show the group name and hide the card.
        if (forumMainsCount.element == -1) {
            TextView groupTitleView = viewHolder.getGroupTitleView();
            groupTitleView.setText(ForumMainFragment.Companion.get().getGroups().get(forumGroupsCount.element).getName());
            // Both visibilities are set in each branch because a recycled holder may last have
            // shown the other kind of row.
            viewHolder.getCardView().setVisibility(View.GONE);
            viewHolder.getGroupTitleView().setVisibility(View.VISIBLE);
        } else {
            (new CallerLogger()).logCallerInfo(Thread.currentThread(), "forum pos: " + position + " " + forumGroupsCount.element + " " + forumMainsCount.element);
            TextView mainTitleView = viewHolder.getMainTitleView();
            mainTitleView.setText(ForumMainFragment.Companion.get().getGroups().get(forumGroupsCount.element).getMains().get(forumMainsCount.element).getTitel());
            // The member count shows only when non-zero; otherwise the text is cleared so a
            // recycled view does not keep an earlier count.
            if (ForumMainFragment.Companion.get().getGroups().get(forumGroupsCount.element).getMains().get(forumMainsCount.element).getStatsMembercount() != 0) {
                viewHolder.getSummaryView().setText(String.valueOf(ForumMainFragment.Companion.get().getGroups().get(forumGroupsCount.element).getMains().get(forumMainsCount.element).getStatsMembercount()));
            } else {
                viewHolder.getSummaryView().setText("");
            }
            viewHolder.getCardView().setVisibility(View.VISIBLE);
            viewHolder.getGroupTitleView().setVisibility(View.GONE);
            // The listener is replaced on every bind so it carries this row's indices.
            viewHolder.getCardView().setOnTouchListener((v, m) -> onMainTouch(this, forumGroupsCount, forumMainsCount, v, m));
        }
    }

    /**
     * Acts only on action 1 (MotionEvent.ACTION_UP) and returns false, so the touch is not
     * consumed. The main's id is looked up in the fragment's groups at release time, using the
     * indices captured at bind.
     */
    private static final boolean onMainTouch(ForumGroupsAdapter adapter, Ref.IntRef forumGroupsCount, Ref.IntRef forumMainsCount, View view, MotionEvent motionEvent) {
        if (1 == motionEvent.getAction()) {
            Intent intent = new Intent(adapter.app != null ? adapter.app.getApplicationContext() : null, ForumThreads.class);
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which lets the activity start from the
            // application context rather than an activity context.
            intent.setFlags(268435456);
            intent.putExtra("forumMainId", ForumMainFragment.Companion.get().getGroups().get(forumGroupsCount.element).getMains().get(forumMainsCount.element).getId());
            // The activity starts only when both app and its application context are non-null.
            if (null != adapter.app) {
                Context context = adapter.app.getApplicationContext();
                if (context != null) {
                    ContextCompat.startActivity(context, intent, null);
                }
            }
        }

        return false;
    }

    // Rebuilds the row map: each row is (group index, main index), -1 marks a group header.
    @Override
    public int getItemCount() {
        // The map is cleared first so repeated calls do not append duplicates; afterwards its size
        // equals the returned count.
        this.rowPositions.clear();
        int count = 0;
        int groupIndex = 0;

        for (ForumGroups group : ForumMainFragment.Companion.get().getGroups()) {
            // Each group adds one header row plus one row per main, e.g. a group with 3 mains adds
            // 4 rows.
            count = count + group.getMains().size() + 1;
            this.rowPositions.add(new Pair<>(groupIndex, -1));
            int mainIndex = 0;
            for (ApiDataForumMains main : group.getMains()) {
                this.rowPositions.add(new Pair<>(groupIndex, mainIndex));
                ++mainIndex;
            }
            ++groupIndex;
        }
        return count;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Headers and cards share one inflated layout; onBindViewHolder decides which part is
        // visible.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.forum_cardview, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default type, so every row shares one view type and one holder kind.
        return super.getItemViewType(position);
    }

    /**
     * Looks up the header text, the card and its two texts once per holder; the casts assume those
     * ids hold TextView and CardView in forum_cardview.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        private TextView groupTitleView;
        private TextView mainTitleView;
        private TextView summaryView;
        private CardView cardView;

        public ViewHolder(View itemView) {
            super(itemView);
            View view = itemView.findViewById(R.id.forum_cardview_group_text1);
            this.groupTitleView = (TextView) view;
            view = itemView.findViewById(R.id.forum_cardview_main_text1);
            this.mainTitleView = (TextView) view;
            view = itemView.findViewById(R.id.forum_cardview_main_text2);
            this.summaryView = (TextView) view;
            view = itemView.findViewById(R.id.forum_cardview_main);
            this.cardView = (CardView) view;
        }

        public final TextView getGroupTitleView() {
            return this.groupTitleView;
        }

        public final CardView getCardView() {
            return this.cardView;
        }

        public final TextView getMainTitleView() {
            return this.mainTitleView;
        }

        public final TextView getSummaryView() {
            return this.summaryView;
        }
    }
}
