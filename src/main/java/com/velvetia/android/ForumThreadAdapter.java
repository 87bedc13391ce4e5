/*
 * Shows one forum thread as a single flat list in which each answer row is followed by the rows
 * for its comments. When the adapter is attached, fetchThreads loads the answers in the background
 * and hands them to the main thread. There it keeps the server order and a vote-sorted copy, and
 * points forumData at one of them. getItemCount rebuilds itemPositions, which maps each row to an
 * (answer index, comment index or -1) pair, and onBindViewHolder reads that map, so the count must
 * be taken before binding. After an answer's fifth comment the rest stay hidden until that
 * answer's index is added to expandedItems; loads and reorders toggle the app's connection live
 * data around the work.
 */
package com.velvetia.android;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import api.datastream.ForumComments;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import api.datastream.ApiDataForumAnswers;

import api.calls.ApiMainGetForumThreadCascadeV2;

import errors.ApiError;

import app.forum.ForumThreadCascadeLoader;

import app.forum3.ForumLoadListener;
import app.forum3.PostCreatedListener;
import app.forum3.ThreadSettingsCallback;

import app.api2.AppHelper;

import app.util.CallerLogger;
import app.util.TimeAgoFormatter;

import kotlin.Unit;
import kotlin.Pair;

import kotlin.collections.CollectionsKt;

/*
 *
 * Adapter for the forum thread RecyclerView
 *
 * Prepares and launches the api request to get answers for a specific forum thread
 * processes data for further usage
 * employs the ForumAnswerAdapter
 *
 * The list of item positions is cleared and refilled on every item count
 *
 *
 */


public final class ForumThreadAdapter extends RecyclerView.Adapter<ForumAnswerAdapter.AnswerViewHolder> {
    @NonNull
    private Context givenContext;
    @NonNull
    private final PostCreatedListener writeCallback;
    @NonNull
    private ForumAnswerAdapter itemHelper;
    /**
     * Can be null; fetchThreads, insertItem and sortThreads check for that before most uses.
     */
    private VelvetiaApp app;
    /**
     * Maps a long key to the adapter position where that item was last bound. The key is "1001"
     * followed by an answer id, or "1002" followed by a comment id; answer id 42 gives 100142.
     */
    @NonNull
    private Map<Long, Integer> positionsById;
    @NonNull
    private final ForumLoadListener showMoreCallback;
    @NonNull
    private final ThreadSettingsCallback settingsCallback;
    /**
     * The list being shown. After a load it is the same object as newOrderData or bestOrderData,
     * not a copy, so edits made through it land in that list.
     */
    @NonNull
    private ArrayList<ApiDataForumAnswers> forumData;
    /**
     * Answers in the order the server returned them; after a load this is the very list that was
     * filled.
     */
    @NonNull
    private ArrayList<ApiDataForumAnswers> newOrderData;
    /**
     * A separate copy of the loaded answers, sorted by VoteComparator.
     */
    @NonNull
    private ArrayList<ApiDataForumAnswers> bestOrderData;
    /**
     * One entry per visible row: the answer index, and either -1 for the answer itself or the
     * comment index.
     */
    @NonNull
    private ArrayList<Pair<Integer, Integer>> itemPositions;
    @NonNull
    private Context appContext;
    private int forumId;
    private int threadId;
    /**
     * Formats comment start dates relative to now, using the app's hour offset set in the
     * constructor.
     */
    @NonNull
    private TimeAgoFormatter textFormatter;
    /**
     * Indices into forumData, not ids, of answers whose comments are all shown.
     */
    @NonNull
    private ArrayList<Integer> expandedItems;


    public ForumThreadAdapter(@NonNull Context appContext, VelvetiaApp app, @NonNull Context givenContext, int forumId, int threadId, @NonNull PostCreatedListener writeCallback,
                              @NonNull ForumLoadListener showMoreCallback, @NonNull ThreadSettingsCallback settingsCallback) {
        this.appContext = appContext;
        this.app = app;
        this.givenContext = givenContext;
        this.forumId = forumId;
        this.threadId = threadId;
        this.writeCallback = writeCallback;
        this.showMoreCallback = showMoreCallback;
        this.settingsCallback = settingsCallback;
        forumData = new ArrayList<>();
        newOrderData = new ArrayList<>();
        bestOrderData = new ArrayList<>();
        itemPositions = new ArrayList<>();
        itemHelper = new ForumAnswerAdapter();
        positionsById = new LinkedHashMap<>();
        textFormatter = new TimeAgoFormatter();
        expandedItems = new ArrayList<>();
        // Dereferences app directly, so construction needs a non-null app even though later
        // methods check for null.
        textFormatter.setOffsetHours(app.getOffsetHours());
    }

    /**
     * All three lists are emptied first, because the load callback appends to forumData.
     * requiresReset=true makes the callback also call notifyDataSetChanged.
     */
    public final void reloadThreads(@NonNull String threadOrder) {
        forumData.clear();
        newOrderData.clear();
        bestOrderData.clear();
        fetchThreads(threadOrder, true);
    }

    /**
     * Only re-points forumData at an existing list; nothing is sorted or copied here. Values other
     * than "new" and "best" do nothing.
     */
    public final void sortThreads(@NonNull String sort) {
        if (sort.equals("new")) {
            if (app != null) {
                app.getConnectionLiveData().postValue(Boolean.TRUE);
            }
            forumData = newOrderData;
            new CallerLogger().logCallerInfo(Thread.currentThread(), "reorder: new");
            // new Handler() binds to the calling thread's looper, so the redraw runs on that
            // thread 1 ms later. The live data is set TRUE before the redraw and FALSE after it.
            Handler handler2 = new Handler();
            Runnable runnable2 = () -> {
                ForumThreadAdapter.this.notifyDataSetChanged();
                if (app != null) {
                    app.getConnectionLiveData().postValue(Boolean.FALSE);
                }
            };
            handler2.postDelayed(runnable2, 1);
        }

        if (sort.equals("best")) {
            if (app != null) {
                app.getConnectionLiveData().postValue(Boolean.TRUE);
            }
            new CallerLogger().logCallerInfo(Thread.currentThread(), "reorder: best");
            forumData = bestOrderData;
            Handler handler2 = new Handler();
            Runnable runnable2 = () -> {
                ForumThreadAdapter.this.notifyDataSetChanged();
                if (app != null) {
                    app.getConnectionLiveData().postValue(Boolean.FALSE);
                }
            };
            handler2.postDelayed(runnable2, 1);
        }
    }

    /**
     * answerIndex is a position in the current forumData order, and commentIndex a position in
     * that answer's comment list. An index out of range throws IndexOutOfBoundsException, and any
     * other type value changes nothing.
     */
    public final void updateLayout(@NonNull String type, int answerIndex, int commentIndex, @NonNull String text) {
        if (type.equals("answer")) {
            new CallerLogger().logCallerInfo(Thread.currentThread(), "update Layout answer: " + type + " " + answerIndex + " " + text);
            forumData.get(answerIndex).setAntwort(text);

            this.notifyDataSetChanged();
        } else if (type.equals("comment")) {
            new CallerLogger().logCallerInfo(Thread.currentThread(), "update Layout comment: " + type + " " + answerIndex + " " + text);
            forumData.get(answerIndex).getComment().get(commentIndex).setComment(text);

            this.notifyDataSetChanged();
        }

    }

    /**
     * Every row inflates the same layout, so the default type from the superclass (0) is used for
     * all of them.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Rebuilds itemPositions on every call and returns the row count. forumAnswersCount1 counts
     * rows and forumAnswersCount2 is the current answer index. For example, answer 0 with 7
     * comments (not expanded) and answer 1 with 2 comments give (0,-1), (0,0)..(0,4), (1,-1),
     * (1,0), (1,1), which is 9 rows. If answer 0 is expanded the count becomes 11.
     */
    @Override
    public int getItemCount() {
        itemPositions.clear();
        int forumAnswersCount1 = 0;

        int forumAnswersCount2 = 0;
        for (ApiDataForumAnswers forumAnswer : forumData) {
            forumAnswersCount1++;
            itemPositions.add(new Pair<>(forumAnswersCount2, -1));
            int commentsCount = 0;
            for (ForumComments comment : forumAnswer.getComment()) {
                // commentsCount keeps counting hidden comments, so the stored comment index always
                // matches the answer's full comment list.
                if (commentsCount < 5 || expandedItems.contains(forumAnswersCount2)) {
                    itemPositions.add(new Pair<>(forumAnswersCount2, commentsCount));
                    forumAnswersCount1++;
                }
                commentsCount++;
            }
            forumAnswersCount2++;
        }

        // onItemsAvailable fires on every count that finds at least one row, not only the first
        // time.
        if (forumAnswersCount1 > 0) {
            settingsCallback.onItemsAvailable();
        }

        return forumAnswersCount1;
    }

    /**
     * Holders are recycled, so every view state that one branch sets (visibility, minimum height,
     * margins, listeners) has to be set again whenever a row is bound.
     */
    @Override
    public void onBindViewHolder(@NonNull ForumAnswerAdapter.AnswerViewHolder viewHolder, int position) {
        RelativeLayout.LayoutParams answer;
        int forumAnswersCount = ((Number) itemPositions.get(position).getFirst()).intValue();
        int commentsCount = ((Number) itemPositions.get(position).getSecond()).intValue();
        String addToSdCard;

        ViewGroup.LayoutParams layoutParamsB = viewHolder.getThumbUpLayout().getLayoutParams();
        ViewGroup.LayoutParams layoutParamsC = viewHolder.getVoteCountLayout().getLayoutParams();
        ViewGroup.LayoutParams layoutParamsD = viewHolder.getThumbDownLayout().getLayoutParams();
        ViewGroup.LayoutParams layoutParamsE = viewHolder.getAvatarLayout().getLayoutParams();
        ViewGroup.LayoutParams layoutParamsF = viewHolder.getArrowDownLayout().getLayoutParams();
        // These casts assume the parent is a RelativeLayout; any other layout params would throw
        // ClassCastException.
        ViewGroup.MarginLayoutParams useThumbUp = (RelativeLayout.LayoutParams) layoutParamsB;
        ViewGroup.MarginLayoutParams useVoteCount = (RelativeLayout.LayoutParams) layoutParamsC;
        ViewGroup.MarginLayoutParams useThumbDown = (RelativeLayout.LayoutParams) layoutParamsD;
        ViewGroup.MarginLayoutParams useAvatar = (RelativeLayout.LayoutParams) layoutParamsE;
        ViewGroup.MarginLayoutParams useArrowDown = (RelativeLayout.LayoutParams) layoutParamsF;
        viewHolder.getAnswerActions().setVisibility(View.GONE);
        viewHolder.getForumRel().setVisibility(View.VISIBLE);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        answer = new RelativeLayout.LayoutParams(-1, -2);
        viewHolder.getForumRel().setLayoutParams(answer);
        viewHolder.getShowMoreCard().setVisibility(View.GONE);

        // -1 as comment index marks the answer row itself
        if (commentsCount == -1) {
            positionsById.put(Long.parseLong("1001" + forumData.get(forumAnswersCount).getId()), position);
            itemHelper.bindAnswer(app, givenContext, appContext, viewHolder, forumData.get(forumAnswersCount));


            // An answer with -5 votes or fewer is collapsed to a 45 dp strip showing only the
            // arrow. Tapping the arrow expands it again.
            if (forumData.get(forumAnswersCount).getVotes() <= -5) {
                viewHolder.getAnswerCard().setMinimumHeight(dpToPx(45, appContext));
                viewHolder.getAnswerLayout().setVisibility(View.GONE);
                viewHolder.getThumbUpLayout().setVisibility(View.GONE);
                viewHolder.getThumbDownLayout().setVisibility(View.GONE);
                viewHolder.getVoteCountLayout().setVisibility(View.GONE);
                viewHolder.getAvatarLayout().setVisibility(View.GONE);
                viewHolder.getArrowDownLayout().setVisibility(View.VISIBLE);
            } else {
                viewHolder.getAnswerCard().setMinimumHeight(dpToPx(135, appContext));
                viewHolder.getAnswerLayout().setVisibility(View.VISIBLE);
                viewHolder.getThumbUpLayout().setVisibility(View.VISIBLE);
                viewHolder.getThumbDownLayout().setVisibility(View.VISIBLE);
                viewHolder.getVoteCountLayout().setVisibility(View.VISIBLE);
                viewHolder.getAvatarLayout().setVisibility(View.VISIBLE);
                viewHolder.getArrowDownLayout().setVisibility(View.GONE);
            }


            viewHolder.getCommentCard().setVisibility(View.GONE);
            viewHolder.getAnswerCard().setVisibility(View.VISIBLE);
            addToSdCard = forumData.get(forumAnswersCount).getPicid();
            // Negative bottom margins pull these controls down over the card's lower area. The
            // values differ from those used for comments.
            useArrowDown.setMargins(0, 0, dpToPx(5, appContext), dpToPx(-52, appContext));
            viewHolder.getArrowDownLayout().setLayoutParams(useArrowDown);
            useAvatar.setMargins(0, 0, dpToPx(5, appContext), dpToPx(-67, appContext));
            viewHolder.getAvatarLayout().setLayoutParams(useAvatar);
            useThumbUp.setMargins(dpToPx(5, appContext), 0, 0, dpToPx(-67, appContext));
            viewHolder.getThumbUpLayout().setLayoutParams(useThumbUp);
            useVoteCount.setMargins(dpToPx(5, appContext), 0, 0, dpToPx(-97, appContext));
            viewHolder.getVoteCountLayout().setLayoutParams(useVoteCount);
            useThumbDown.setMargins(dpToPx(5, appContext), 0, 0, dpToPx(-142, appContext));
            viewHolder.getThumbDownLayout().setLayoutParams(useThumbDown);

            // Expands only this bound view; nothing is saved, so the answer collapses again the
            // next time it is bound. Returning false lets the touch go on to other handlers.
            viewHolder.getArrowDownLayout().setOnTouchListener((view, event) ->
            {
                new CallerLogger().logCallerInfo(Thread.currentThread(), "arrowDown answer or comment ");

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    viewHolder.getAnswerCard().setMinimumHeight(dpToPx(135, appContext));
                    viewHolder.getAnswerLayout().setVisibility(View.VISIBLE);
                    viewHolder.getThumbUpLayout().setVisibility(View.VISIBLE);
                    viewHolder.getThumbDownLayout().setVisibility(View.VISIBLE);
                    viewHolder.getVoteCountLayout().setVisibility(View.VISIBLE);
                    viewHolder.getAvatarLayout().setVisibility(View.VISIBLE);
                    viewHolder.getArrowDownLayout().setVisibility(View.GONE);
                }

                return false;
            });

            viewHolder.getAnswerCommentActionLayout().setOnTouchListener((view, event) ->
            {
                new CallerLogger().logCallerInfo(Thread.currentThread(), "comment click");

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Passes the answer's id and author login together with the row position and
                    // answer index, so the listener can later call insertItem with matching
                    // indices.
                    writeCallback.onPostCreated("comment", forumData.get(forumAnswersCount).getId(), forumData.get(forumAnswersCount).getLogin(), position, forumAnswersCount);
                }

                return false;
            });

            viewHolder.getAnswerActionMoreLayout().setOnTouchListener((view, event) ->
            {
                new CallerLogger().logCallerInfo(Thread.currentThread(), "showMore click answer");

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // For an answer the second argument is its id and the third is 0; the comment
                    // variant below swaps these, so the receiver can tell the two apart.
                    showMoreCallback.onForumLoaded(forumData.get(forumAnswersCount).getUserid(), forumData.get(forumAnswersCount).getId(), 0, "", itemHelper.stripBackslashes(forumData.get(forumAnswersCount).getAntwort()), position, forumAnswersCount, commentsCount, 0);
                }

                return false;
            });

        } else {
            // Comment keys start with "1002", so a comment and an answer with the same numeric id
            // get different keys.
            positionsById.put(Long.parseLong("1002" + forumData.get(forumAnswersCount).getComment().get(commentsCount).getId()), position);

            // The show-more card is placed on the fifth comment (index 4), the last one shown
            // while the answer is not in expandedItems.
            if ((commentsCount == 4) && !expandedItems.contains(forumAnswersCount)) {
                viewHolder.getShowMoreCard().setVisibility(View.VISIBLE);
            }

            viewHolder.getCommentText1().setText(forumData.get(forumAnswersCount).getComment().get(commentsCount).getLogin());
            TextView commentText2Tv = viewHolder.getCommentText2();
            TimeAgoFormatter formatter = textFormatter;
            String startdate = forumData.get(forumAnswersCount).getComment().get(commentsCount).getStartdateMaria();
            // app is dereferenced here without a check.
            commentText2Tv.setText(formatter.formatRelativeTime(startdate, app.buildTimeUnits(appContext)));

            viewHolder.getAnswerCard().setVisibility(View.GONE);
            viewHolder.getCommentCard().setVisibility(View.VISIBLE);
            addToSdCard = forumData.get(forumAnswersCount).getComment().get(commentsCount).getPicid();
            // Vote 1 marks the user's upvote and vote 2 the downvote; any other value shows both
            // as inactive. The "active"/"inactive" tags set here decide whether the thumb
            // listeners send or remove a vote.
            switch (forumData.get(forumAnswersCount).getComment().get(commentsCount).getVote()) {
                case 1:
                    viewHolder.getThumbUpImage().setTag("active");
                    viewHolder.getThumbDownImage().setTag("inactive");
                    viewHolder.getThumbUpImage().setBackgroundResource(R.drawable.thumbup_active);
                    viewHolder.getThumbDownImage().setBackgroundResource(R.drawable.thumbdown_inactive);
                    break;
                case 2:
                    viewHolder.getThumbUpImage().setTag("inactive");
                    viewHolder.getThumbDownImage().setTag("active");
                    viewHolder.getThumbUpImage().setBackgroundResource(R.drawable.thumbup_inactive);
                    viewHolder.getThumbDownImage().setBackgroundResource(R.drawable.thumbdown_active);
                    break;
                default:
                    viewHolder.getThumbUpImage().setTag("inactive");
                    viewHolder.getThumbDownImage().setTag("inactive");
                    viewHolder.getThumbUpImage().setBackgroundResource(R.drawable.thumbup_inactive);
                    viewHolder.getThumbDownImage().setBackgroundResource(R.drawable.thumbdown_inactive);
                    break;
            }

            viewHolder.getCommentBody().setText(itemHelper.stripBackslashes(forumData.get(forumAnswersCount).getComment().get(commentsCount).getComment()));

            viewHolder.getCommentInfoText().setText(itemHelper.stripBackslashes(forumData.get(forumAnswersCount).getComment().get(commentsCount).getInfotext()));
            viewHolder.getCommentBody().setVisibility(View.VISIBLE);

            // An empty infotext hides the info line; a null infotext would throw here.
            if (!forumData.get(forumAnswersCount).getComment().get(commentsCount).getInfotext().equals("")) {
                viewHolder.getCommentInfoText().setVisibility(View.VISIBLE);
            } else {
                viewHolder.getCommentInfoText().setVisibility(View.GONE);
            }

            // Status values 1, 2 and 4 hide the comment body while keeping the row.
            if (forumData.get(forumAnswersCount).getComment().get(commentsCount).getStatus() == 1
                    || forumData.get(forumAnswersCount).getComment().get(commentsCount).getStatus() == 2
                    || forumData.get(forumAnswersCount).getComment().get(commentsCount).getStatus() == 4) {

                viewHolder.getCommentBody().setVisibility(View.GONE);
            }

            // The tag keeps the raw votes_show value. For display, -2 and -1 are replaced by emoji
            // and every other value is shown as a number.
            viewHolder.getVoteCountText().setTag(forumData.get(forumAnswersCount).getComment().get(commentsCount).getVotes_show());

            switch (forumData.get(forumAnswersCount).getComment().get(commentsCount).getVotes_show()) {
                case -2:
                    viewHolder.getVoteCountText().setText("\u2639\ufe0f");
                    break;
                case -1:
                    viewHolder.getVoteCountText().setText("\uD83D\uDE41");
                    break;
                default:
                    viewHolder.getVoteCountText().setText(String.valueOf(forumData.get(forumAnswersCount).getComment().get(commentsCount).getVotes_show()));
                    break;
            }


            // Same collapse rule as for answers: a comment with -5 votes or fewer shrinks to 45 dp
            // with only the arrow visible.
            if (forumData.get(forumAnswersCount).getComment().get(commentsCount).getVotes() <= -5) {
                viewHolder.getCommentCard().setMinimumHeight(dpToPx(45, appContext));
                viewHolder.getCommentLayout().setVisibility(View.GONE);
                viewHolder.getThumbUpLayout().setVisibility(View.GONE);
                viewHolder.getThumbDownLayout().setVisibility(View.GONE);
                viewHolder.getVoteCountLayout().setVisibility(View.GONE);
                viewHolder.getAvatarLayout().setVisibility(View.GONE);
                viewHolder.getArrowDownLayout().setVisibility(View.VISIBLE);
            } else {
                viewHolder.getCommentCard().setMinimumHeight(dpToPx(135, appContext));
                viewHolder.getCommentLayout().setVisibility(View.VISIBLE);
                viewHolder.getThumbUpLayout().setVisibility(View.VISIBLE);
                viewHolder.getThumbDownLayout().setVisibility(View.VISIBLE);
                viewHolder.getVoteCountLayout().setVisibility(View.VISIBLE);
                viewHolder.getAvatarLayout().setVisibility(View.VISIBLE);
                viewHolder.getArrowDownLayout().setVisibility(View.GONE);
            }

            if (commentsCount == 0) {
                useAvatar.setMargins(0, 0, dpToPx(5, appContext), dpToPx(-65, appContext));
                viewHolder.getAvatarLayout().setLayoutParams(useAvatar);

                useArrowDown.setMargins(0, 0, dpToPx(5, appContext), dpToPx(-50, appContext));
                viewHolder.getArrowDownLayout().setLayoutParams(useArrowDown);
            } else {
                useAvatar.setMargins(0, 0, dpToPx(5, appContext), dpToPx(-65, appContext));
                viewHolder.getAvatarLayout().setLayoutParams(useAvatar);

                useArrowDown.setMargins(0, 0, dpToPx(5, appContext), dpToPx(-50, appContext));
                viewHolder.getArrowDownLayout().setLayoutParams(useArrowDown);
            }

            // The thumb controls for comments are set in 15 dp from the left, against 5 dp for
            // answers.
            useThumbUp.setMargins(dpToPx(15, appContext), 0, 0, dpToPx(-65, appContext));
            viewHolder.getThumbDownLayout().setLayoutParams(useThumbUp);

            useVoteCount.setMargins(dpToPx(15, appContext), 0, 0, dpToPx(-95, appContext));
            viewHolder.getVoteCountLayout().setLayoutParams(useVoteCount);

            useThumbDown.setMargins(dpToPx(15, appContext), 0, 0, dpToPx(-140, appContext));
            viewHolder.getThumbDownLayout().setLayoutParams(useThumbDown);


            viewHolder.getThumbUpLayout().setOnTouchListener((view, event) ->
            {
                new CallerLogger().logCallerInfo(Thread.currentThread(), "thumbup comment");

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    // The tag from the vote switch above decides the action. While it reads
                    // "inactive" a tap sends an upvote; otherwise it removes the existing one.
                    if (Intrinsics.areEqual(viewHolder.getThumbUpImage().getTag(), "inactive")) {
                        itemHelper.sendUpvote(app, givenContext, String.valueOf(forumData.get(forumAnswersCount).getComment().get(commentsCount).getId()), "comment", viewHolder);
                    } else {
                        itemHelper.removeUpvote(app, givenContext, String.valueOf(forumData.get(forumAnswersCount).getComment().get(commentsCount).getId()), "comment", viewHolder);
                    }
                }

                return false;
            });

            viewHolder.getThumbDownLayout().setOnTouchListener((view, event) ->
            {
                new CallerLogger().logCallerInfo(Thread.currentThread(), "thumbdown comment");

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    if (Intrinsics.areEqual(viewHolder.getThumbDownImage().getTag(), "inactive")) {
                        itemHelper.sendDownvote(app, givenContext, String.valueOf(forumData.get(forumAnswersCount).getComment().get(commentsCount).getId()), "comment", viewHolder);
                    } else {
                        itemHelper.removeDownvote(app, givenContext, String.valueOf(forumData.get(forumAnswersCount).getComment().get(commentsCount).getId()), "comment", viewHolder);
                    }
                }

                return false;
            });


            viewHolder.getArrowDownLayout().setOnTouchListener((view, event) ->
            {
                new CallerLogger().logCallerInfo(Thread.currentThread(), "arrowDown comment ");

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Uses givenContext for the dp conversion, while binding uses appContext; both
                    // give the same size as long as their display metrics match.
                    viewHolder.getCommentCard().setMinimumHeight(dpToPx(135, givenContext));
                    viewHolder.getCommentLayout().setVisibility(View.VISIBLE);
                    viewHolder.getThumbUpLayout().setVisibility(View.VISIBLE);
                    viewHolder.getThumbDownLayout().setVisibility(View.VISIBLE);
                    viewHolder.getVoteCountLayout().setVisibility(View.VISIBLE);
                    viewHolder.getAvatarLayout().setVisibility(View.VISIBLE);
                    viewHolder.getArrowDownLayout().setVisibility(View.GONE);
                }

                return false;
            });


            viewHolder.getShowMoreCard().setOnTouchListener((view, event) ->
            {
                new CallerLogger().logCallerInfo(Thread.currentThread(), "showMore click ");

                // Records the answer as expanded, then announces the hidden comments as rows
                // inserted right after this fifth comment. With 8 comments that is 3 rows,
                // matching the rows the next getItemCount adds.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    expandedItems.add(forumAnswersCount);
                    viewHolder.getShowMoreCard().setVisibility(View.GONE);
                    notifyItemRangeInserted(position + 1, forumData.get(forumAnswersCount).getComment().size() - 5);
                }

                return false;
            });

            viewHolder.getAvatarLayout().setOnTouchListener((view, event) ->
            {
                new CallerLogger().logCallerInfo(Thread.currentThread(), "avatar click");

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Opens the comment author's profile; the name tap below does the same thing.
                    AppHelper.openUserProfile(givenContext, forumData.get(forumAnswersCount).getComment().get(commentsCount).getUserid(), forumData.get(forumAnswersCount).getComment().get(commentsCount).getLogin(), app.isIdCardConfirmed());
                }

                return false;
            });

            viewHolder.getCommentText1().setOnTouchListener((view, event) ->
            {
                new CallerLogger().logCallerInfo(Thread.currentThread(), "login name click");

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    AppHelper.openUserProfile(givenContext, forumData.get(forumAnswersCount).getComment().get(commentsCount).getUserid(), forumData.get(forumAnswersCount).getComment().get(commentsCount).getLogin(), app.isIdCardConfirmed());
                }

                return false;
            });

            viewHolder.getCommentActionMoreLayout().setOnTouchListener((view, event) ->
            {
                new CallerLogger().logCallerInfo(Thread.currentThread(), "showMore click comment");
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    showMoreCallback.onForumLoaded(forumData.get(forumAnswersCount).getComment().get(commentsCount).getUserid(), 0, forumData.get(forumAnswersCount).getComment().get(commentsCount).getId(), "", itemHelper.stripBackslashes(forumData.get(forumAnswersCount).getComment().get(commentsCount).getComment()), position, forumAnswersCount, commentsCount, 0);
                }

                return false;
            });
        }

        // Runs for both row kinds. It gets the whole answer plus the picid of the row actually
        // bound, which is either the answer's or the comment's.
        itemHelper.loadPicture(app, givenContext, viewHolder, forumData.get(forumAnswersCount), addToSdCard);
    }

    @Override
    public ForumAnswerAdapter.AnswerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View registerLayout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.forum_cardview_thread, viewGroup, false);
        // AnswerViewHolder is an inner class, so each holder is created through its own new
        // ForumAnswerAdapter instance.
        return (new ForumAnswerAdapter()).new AnswerViewHolder(registerLayout);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ForumAnswerAdapter.AnswerViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // Caches up to 20 views off screen. The first load uses "new" order without a reset and
        // relies on the refresh() at the end of the callback.
        recyclerView.setItemViewCacheSize(20);
        fetchThreads("new", false);
    }

    /**
     * Adds a locally built record at index 0 so the user's post appears at once. For a comment,
     * itemId is the answer's index in forumData; position is used only for the insert notification
     * and the log.
     */
    public final void insertItem(@NonNull String type, int answerId, int position, int itemId, @NonNull String answerValue) {
        new CallerLogger().logCallerInfo(Thread.currentThread(), "insert layout: " + position + " - data: " + itemId + " - text: " + answerValue);
        // These formats use the device's default time zone and locale.
        DateFormat df_a = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DateFormat df_b = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat df_c = new SimpleDateFormat("HH:mm:ss");
        String date_a = df_a.format(new Date());
        String date_b = df_b.format(new Date());
        String date_c = df_c.format(new Date());

        if (type.equals("answer")) {
            ArrayList<ApiDataForumAnswers> answers = forumData;

            // The user id is parsed from the session key, which throws NumberFormatException if
            // the key is not numeric.
            int userId = app != null && (app.getSessionKey() != null) ? Integer.parseInt(app.getSessionKey()) : 0;
            String selectedIndex = app != null ? Integer.valueOf(app.getSelectedIndex()).toString() : "0";
            ArrayList<ForumComments> comments = new ArrayList<>();
            String lastPath = app != null ? app.getLastPath() : "";

            String zeroText = "0";
            String emptyTime = "00:00:000";
            String emptyDateTime = "0000-00-00 00:00:00";
            String emptyText = "";

            String currentDate = date_b;
            String currentTime = date_c;
            String username = app != null ? app.getDecryptedUsername() : "notset";

            answers.add(0, new ApiDataForumAnswers(answerId, userId, 0, emptyText, selectedIndex, emptyText, 0, lastPath, zeroText, date_a, currentDate, currentTime, emptyTime, emptyDateTime, username, answerValue, 0, 0, 0, 0, 0, comments));
            // notifyDataSetChanged has already redrawn everything; the range insert after it only
            // adds an insert notice at position + 1.
            this.notifyDataSetChanged();
            this.notifyItemRangeInserted(position + 1, 1);

        } else if (type.equals("comment")) {
            ArrayList<ForumComments> comments = forumData.get(itemId).getComment();

            int userId = app != null && (app.getSessionKey() != null) ? Integer.parseInt(app.getSessionKey()) : 0;
            int initialValue = 0;

            String currentDateTime = date_a;
            String currentDate = date_b;
            String currentTime = date_c;

            String lastPath = app != null ? app.getLastPath() : "";
            String emptyTime = "00:00:000";
            String emptyDateTime = "0000-00-00 00:00:00";
            String username = app != null ? app.getDecryptedUsername() : "notset";

            String emptyText = "";

            comments.add(0, new ForumComments(answerId, answerValue, userId, currentDateTime, currentDate, currentTime, emptyTime, emptyDateTime, lastPath, username, 0, initialValue, 0, 0, 0, emptyText));
            this.notifyDataSetChanged();
            this.notifyItemRangeInserted(position + 1, 1);
        }
    }

    /**
     * Sends the request through ForumThreadCascadeLoader and toggles the connection live data
     * around it. Query values come from the app's base params, or an empty map if app is null,
     * plus this thread's id and fixed values.
     */
    private final void fetchThreads(@NonNull String threadOrder, boolean requiresReset) {
        if (app != null) {
            app.getConnectionLiveData().postValue(Boolean.TRUE);
        }
        ForumThreadCascadeLoader loader = new ForumThreadCascadeLoader();

        HashMap<String, String> baseUrl = app != null ? app.buildStringResources() : new HashMap<>();
        loader.setErrorMessages(baseUrl);

        HashMap<String, Object> value = app != null ? app.buildBaseParams() : new HashMap<>();
        loader.setQueryParams(value);
        loader.getQueryParams().put("forum_threadid", String.valueOf(threadId));
        // lim1 and lim2 are always sent as 0 and 200.
        loader.getQueryParams().put("lim1", "0");
        loader.getQueryParams().put("lim2", "200");
        loader.getQueryParams().put("order", "DESC");
        loader.getQueryParams().put("type", "1");
        loader.setMeta(new HashMap<>());

        loader.execute((response) ->
        {
            // The callback may not run on the main thread, so the list work is posted to the main
            // looper, where adapter data must change.
            if (response instanceof ApiMainGetForumThreadCascadeV2) {
                Handler postToMainLooper = new Handler(Looper.getMainLooper());
                postToMainLooper.post(() ->
                {
                    // Appends to whatever forumData refers to at that moment. Only reloadThreads
                    // clears it first, so a second fetch without it would add the same answers
                    // again.
                    for (ApiDataForumAnswers answer : ((ApiMainGetForumThreadCascadeV2) response).getData().getAnswers()) {
                        ForumThreadAdapter.this.forumData.add(answer);
                    }

                    // bestOrderData is a new sorted list, while newOrderData becomes the very list
                    // that was just filled.
                    bestOrderData = new ArrayList<>(CollectionsKt.sortedWith(forumData, new VoteComparator<>()));
                    newOrderData = forumData;

                    if (Intrinsics.areEqual(threadOrder, "new")) {
                        forumData = newOrderData;
                    } else {
                        forumData = bestOrderData;
                    }

                    // Even without a reset, refresh() below calls notifyDataSetChanged, so the
                    // list is redrawn either way.
                    if (requiresReset) {
                        notifyDataSetChanged();
                    }

                    app.getConnectionLiveData().postValue(Boolean.FALSE);

                    refresh();
                    new CallerLogger().logCallerInfo(Thread.currentThread(), "-> true ApiMainGetForumThreadCascadeV2 -> " + response);
                });

            } else if (response instanceof ApiError) {

                new CallerLogger().logCallerInfo(Thread.currentThread(), "-> false ApiMainGetForumThreadCascadeV2 -> " + response);

                // The error dialog is shown only if app, its application context and its resources
                // are all non-null.
                Context context2 = getApp();
                if (context2 != null) {
                    Context context = context2.getApplicationContext();
                    if (context != null) {
                        Context appContext = this.getApp();
                        if (appContext != null) {
                            Resources appResources = appContext.getResources();
                            if (appResources != null) {
                                app.showErrorDialog(context, appResources.getString(R.string.INFORMATION), (ApiError) response);
                            }
                        }
                    }
                }
            }
            // Unit.INSTANCE is the value the Kotlin callback type expects for "no result".
            return Unit.INSTANCE;

        });
    }

    public final void refresh() {
        notifyDataSetChanged();
    }

    public final VelvetiaApp getApp() {
        return this.app;
    }

    /**
     * An unknown key gives 0, the same as the first row, so a miss cannot be told apart from
     * position 0. A position is only known once its row has been bound.
     */
    public final int getPositionForId(long id) {
        Integer result = positionsById.get(id);
        return result != null ? result : 0;
    }

    /**
     * px = dp × densityDpi / 160, truncated toward zero. For example, 45 dp at 480 dpi is 135 px,
     * and -67 dp at 420 dpi is -175.875, which becomes -175.
     */
    private final int dpToPx(int dp, Context context) {
        Resources resources = context.getResources();
        int DisplayMetricsDENSITY_DEFAULT = 160; // or DisplayMetrics.DENSITY_DEFAULT = 160
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int px = (int) ((float) dp * ((float) metrics.densityDpi / (float) DisplayMetricsDENSITY_DEFAULT));
        return px;
    }


}
