/*
 * Binds forum answer data into row views and sends thumb-up and thumb-down votes for answers to
 * the server. bindAnswer fills an AnswerViewHolder and records each thumb's state as the tag
 * "active" or "inactive" and the vote count as the count view's tag. It also installs touch
 * listeners; a touch on a thumb reads that tag to choose between the send and remove request. The
 * matching callback class later rewrites the same tags and views. loadPicture fills the avatar
 * separately through the shared image loader.
 */
package com.velvetia.android;

import coil.ImageLoader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.api2.AppHelper;
import app.forum.UpvoteRemoveRequest;
import app.forum.DownvoteRequest;
import app.forum.SetForumDownvoteRemoveV2;
import app.forum.UpvoteRequest;
import app.model.CurrentDateTimeI18n;
import app.util.CallerLogger;
import app.util.TimeAgoFormatter;

import api.datastream.ApiDataForumAnswers;

import com.velvetia.android.Utils.VelvetiaUtils;
import com.velvetia.android.view.RoundedImageView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

/**
 * This is not itself a RecyclerView adapter. It holds binding and request helpers, and its inner
 * AnswerViewHolder needs an instance of it in order to be created.
 */
public final class ForumAnswerAdapter {

    private Context context;
    /**
     * Turns answer start times into relative text in bindAnswer. It is created once, in the
     * constructor.
     */
    private TimeAgoFormatter helper;

    public ForumAnswerAdapter() {
        helper = new TimeAgoFormatter();
    }

    /**
     * This is an inner, non-static class, so it is built as adapter.new AnswerViewHolder(view) and
     * keeps a reference to the adapter. Every view is looked up once in the constructor. If the
     * row layout lacks one of these ids, findViewById leaves that field null and the first call on
     * it throws.
     */
    public final class AnswerViewHolder extends RecyclerView.ViewHolder {
        private TextView answerText1;
        private TextView answerText2;
        private TextView answerBody;
        private TextView answerInfoText;
        private CardView answerCard;
        private RelativeLayout answerLayout;
        private CardView answerActions;
        private Button bestButton;
        private Button newButton;
        private RelativeLayout thumbUpLayout;
        /**
         * Its tag holds "active" or "inactive". toggleUpvote reads the tag to decide whether a
         * touch sends or removes the upvote.
         */
        private ImageView thumbUpImage;
        private RelativeLayout voteCountLayout;
        /**
         * Its tag holds the numeric vote count, while its text may show a sad face instead. The
         * vote callbacks do their arithmetic on the tag, never on the text.
         */
        private TextView voteCountText;
        private RelativeLayout thumbDownLayout;
        /**
         * Its tag mirrors thumbUpImage's: "inactive" makes the next touch send a downvote, and any
         * other value makes it remove the downvote.
         */
        private ImageView thumbDownImage;
        private TextView commentText1;
        private TextView commentText2;
        private TextView commentBody;
        private TextView commentInfoText;
        private CardView commentCard;
        private RelativeLayout commentLayout;
        private RelativeLayout avatarLayout;
        private RoundedImageView avatarImage;
        private RelativeLayout onlineStatusLayout;
        private RelativeLayout arrowDownLayout;
        private RelativeLayout forumRel;
        private CardView showMoreCard;
        private RelativeLayout answerCommentActionLayout;
        private RelativeLayout commentActionMoreLayout;
        private RelativeLayout answerActionMoreLayout;

        public AnswerViewHolder(View itemView) {
            super(itemView);

            answerText1 = itemView.findViewById(R.id.forum_cardview_thread_answer_text1);
            answerText2 = itemView.findViewById(R.id.forum_cardview_thread_answer_text2);
            answerBody = itemView.findViewById(R.id.forum_cardview_thread_answer_body);
            answerInfoText = itemView.findViewById(R.id.forum_cardview_thread_answer_infotext);
            answerCard = itemView.findViewById(R.id.forum_cardview_thread_answer);
            answerLayout = itemView.findViewById(R.id.forumThreadsRelativeLayoutAnswer);
            answerActions = itemView.findViewById(R.id.forum_cardview_thread_actions);
            bestButton = itemView.findViewById(R.id.forum_cardview_sortbutton_best);
            newButton = itemView.findViewById(R.id.forum_cardview_sortbutton_new);
            thumbUpLayout = itemView.findViewById(R.id.forum_cardview_rel_thumbup);
            thumbUpImage = itemView.findViewById(R.id.forum_cardview_thumbup);
            voteCountLayout = itemView.findViewById(R.id.forum_cardview_rel_count);
            voteCountText = itemView.findViewById(R.id.forum_cardview_count);
            thumbDownLayout = itemView.findViewById(R.id.forum_cardview_rel_thumbdown);
            thumbDownImage = itemView.findViewById(R.id.forum_cardview_thumbdown);
            commentText1 = itemView.findViewById(R.id.forum_cardview_thread_comment_text1);
            commentText2 = itemView.findViewById(R.id.forum_cardview_thread_comment_text2);
            commentBody = itemView.findViewById(R.id.forum_cardview_thread_comment_body);
            commentInfoText = itemView.findViewById(R.id.forum_cardview_thread_comment_infotext);
            commentCard = itemView.findViewById(R.id.forum_cardview_thread_comment);
            commentLayout = itemView.findViewById(R.id.forumThreadsRelativeLayoutComment);
            avatarLayout = itemView.findViewById(R.id.relativeAvatar);
            avatarImage = itemView.findViewById(R.id.forum_cardview_imgMessageRowAvatar);
            onlineStatusLayout = itemView.findViewById(R.id.forum_cardview_holder_onlinestatus);
            arrowDownLayout = itemView.findViewById(R.id.forum_cardview_rel_arrowdown);
            forumRel = itemView.findViewById(R.id.forum_rel);
            showMoreCard = itemView.findViewById(R.id.forum_cardview_thread_showmore);
            answerCommentActionLayout = itemView.findViewById(R.id.forum_cardview_thread_answer_action_comment_rel);
            commentActionMoreLayout = itemView.findViewById(R.id.forum_cardview_thread_comment_action_more_rel);
            answerActionMoreLayout = itemView.findViewById(R.id.forum_cardview_thread_answer_action_more_rel);
        }

        public final RelativeLayout getThumbDownLayout() {
            return thumbDownLayout;
        }

        public final ImageView getThumbDownImage() {
            return thumbDownImage;
        }

        public final RelativeLayout getThumbUpLayout() {
            return thumbUpLayout;
        }
        public final ImageView getThumbUpImage() {
            return thumbUpImage;
        }

        public final RelativeLayout getArrowDownLayout() {
            return arrowDownLayout;
        }

        public final RelativeLayout getAvatarLayout() {
            return avatarLayout;
        }

        public final RoundedImageView getAvatarImage() {
            return avatarImage;
        }

        public final TextView getAnswerBody() {
            return answerBody;
        }

        public final TextView getAnswerInfoText() {
            return answerInfoText;
        }

        public final CardView getAnswerCard() {
            return answerCard;
        }

        public final RelativeLayout getAnswerLayout() {
            return answerLayout;
        }

        public final TextView getAnswerText1() {
            return answerText1;
        }

        public final TextView getAnswerText2() {
            return answerText2;
        }

        public final TextView getCommentBody() {
            return commentBody;
        }

        public final TextView getCommentInfoText() {
            return commentInfoText;
        }

        public final CardView getCommentCard() {
            return commentCard;
        }

        public final RelativeLayout getCommentLayout() {
            return commentLayout;
        }

        public final TextView getCommentText1() {
            return commentText1;
        }

        public final TextView getCommentText2() {
            return commentText2;
        }

        public final Button getBestButton() {
            return bestButton;
        }

        public final Button getNewButton() {
            return newButton;
        }

        public final CardView getAnswerActions() {
            return answerActions;
        }

        public final RelativeLayout getAnswerCommentActionLayout() {
            return answerCommentActionLayout;
        }

        public final RelativeLayout getForumRel() {
            return forumRel;
        }

        public final RelativeLayout getOnlineStatusLayout() {
            return onlineStatusLayout;
        }

        public final RelativeLayout getAnswerActionMoreLayout() {
            return answerActionMoreLayout;
        }

        public final RelativeLayout getCommentActionMoreLayout() {
            return commentActionMoreLayout;
        }

        public final CardView getShowMoreCard() {
            return showMoreCard;
        }

        public final RelativeLayout getVoteCountLayout() {
            return voteCountLayout;
        }

        public final TextView getVoteCountText() {
            return voteCountText;
        }
    }

    /**
     * Formats the current moment three ways with the default locale and time zone: full timestamp,
     * date only and time only. New SimpleDateFormat instances are made on each call, so concurrent
     * calls share no formatter state.
     */
    public final CurrentDateTimeI18n currentTimestamps() {
        DateFormat dateFormatTimestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DateFormat dateFormatDate = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat dateFormatTime = new SimpleDateFormat("HH:mm:ss");
        String timestamp = dateFormatTimestamp.format(new Date());
        String date = dateFormatDate.format(new Date());
        String time = dateFormatTime.format(new Date());
        CurrentDateTimeI18n currentDateTimeI18n = new CurrentDateTimeI18n(timestamp, date, time);
        return currentDateTimeI18n;
    }

    /**
     * Removes every backslash, not only escape pairs, so It\'s becomes It's. An empty string comes
     * back empty.
     */
    public final String stripBackslashes(String text) {
        String localized = text;
        String value = "\\";
        String replacement = "";
        localized = StringsKt.replace(localized, value, replacement, false);
        return localized;
    }

    /**
     * Sends a downvote for one item. Options start from the app's string resources and params from
     * its base params, and each falls back to an empty map when the app returns null. Then
     * article_id and category are added and the query is set to an empty map. The reply goes to
     * DownvoteCallback, which updates viewHolder on the main thread. The other three vote methods
     * follow the same steps with their own request and callback types.
     */
    public final void sendDownvote(VelvetiaApp app, Context givenContext, String article_id, String category, AnswerViewHolder viewHolder) {
        // Logs the calling thread and the article id before the request is built.
        new CallerLogger().logCallerInfo(Thread.currentThread(), "forumDownvote: "+article_id);

        DownvoteRequest downvoteRequest = new DownvoteRequest();
        HashMap<String, String> downvoteOptions = app.buildStringResources();
        if (downvoteOptions == null) {
            downvoteOptions = new HashMap<String, String>();
        }
        downvoteRequest.setOptions(downvoteOptions);
        HashMap<String, Object> downvoteParams = app.buildBaseParams();
        if (downvoteParams == null) {
            downvoteParams = new HashMap<String, Object>();
        }
        downvoteRequest.setParams(downvoteParams);
        // These are added after the base params are set. With HashMap.put, a base entry with the
        // same key is replaced.
        downvoteRequest.getParams().put("article_id", article_id);
        downvoteRequest.getParams().put("category", category);
        downvoteRequest.setQuery(new HashMap<String, String>());
        downvoteRequest.execute(new DownvoteCallback(viewHolder,app,givenContext));
    }

    /**
     * Same steps as sendDownvote, but the reply goes to DownvoteRemoveCallback, which clears only
     * thumb down and raises the count.
     */
    public final void removeDownvote(VelvetiaApp app, Context givenContext, String article_id, String category, AnswerViewHolder viewHolder) {
        new CallerLogger().logCallerInfo(Thread.currentThread(), "forumDownvoteRemove: "+article_id);

        SetForumDownvoteRemoveV2 downvoteRemoveRequest = new SetForumDownvoteRemoveV2();
        HashMap<String, String> downvoteRemoveOptions = app.buildStringResources();
        if (downvoteRemoveOptions == null) {
            downvoteRemoveOptions = new HashMap<String, String>();
        }
        downvoteRemoveRequest.setOptions(downvoteRemoveOptions);
        HashMap<String, Object> downvoteRemoveParams = app.buildBaseParams();
        if (downvoteRemoveParams == null) {
            downvoteRemoveParams = new HashMap<String, Object>();
        }
        downvoteRemoveRequest.setParams(downvoteRemoveParams);
        downvoteRemoveRequest.getParams().put("article_id", article_id);
        downvoteRemoveRequest.getParams().put("category", category);
        downvoteRemoveRequest.setQuery(new HashMap<String, String>());
        downvoteRemoveRequest.execute(new DownvoteRemoveCallback(viewHolder,app,givenContext));
    }

    /**
     * Same steps as sendDownvote. UpvoteCallback then makes thumb up active and thumb down
     * inactive and raises the count.
     */
    public final void sendUpvote(VelvetiaApp app, Context givenContext, String article_id, String category, AnswerViewHolder viewHolder) {
        new CallerLogger().logCallerInfo(Thread.currentThread(), "forumUpvote: "+article_id);

        UpvoteRequest upvoteRequest = new UpvoteRequest();
        HashMap<String, String> upvoteOptions = app.buildStringResources();
        if (upvoteOptions == null) {
            upvoteOptions = new HashMap<String, String>();
        }
        upvoteRequest.setOptions(upvoteOptions);
        HashMap<String, Object> upvoteParams = app.buildBaseParams();
        if (upvoteParams == null) {
            upvoteParams = new HashMap<String, Object>();
        }
        upvoteRequest.setParams(upvoteParams);
        upvoteRequest.getParams().put("article_id", article_id);
        upvoteRequest.getParams().put("category", category);
        upvoteRequest.setQuery(new HashMap<String, String>());
        upvoteRequest.execute(new UpvoteCallback(viewHolder,app,givenContext));
    }

    /**
     * Same steps again. UpvoteRemoveCallback then clears only thumb up and lowers the count.
     */
    public final void removeUpvote(VelvetiaApp app, Context givenContext, String article_id, String category, AnswerViewHolder viewHolder) {
        new CallerLogger().logCallerInfo(Thread.currentThread(), "forumUpvoteRemove: "+article_id);

        UpvoteRemoveRequest upvoteRemoveRequest = new UpvoteRemoveRequest();
        HashMap<String, String> upvoteRemoveOptions = app.buildStringResources();
        if (upvoteRemoveOptions == null) {
            upvoteRemoveOptions = new HashMap<String, String>();
        }
        upvoteRemoveRequest.setOptions(upvoteRemoveOptions);
        HashMap<String, Object> upvoteRemoveParams = app.buildBaseParams();
        if (upvoteRemoveParams == null) {
            upvoteRemoveParams = new HashMap<String, Object>();
        }
        upvoteRemoveRequest.setParams(upvoteRemoveParams);
        upvoteRemoveRequest.getParams().put("article_id", article_id);
        upvoteRemoveRequest.getParams().put("category", category);
        upvoteRemoveRequest.setQuery(new HashMap<String, String>());
        upvoteRemoveRequest.execute(new UpvoteRemoveCallback(viewHolder,app,givenContext));
    }

    /**
     * Fills one row from forumAnswer and has to run before any touch on that row, because the
     * touch handlers and vote callbacks rely on the thumb tags and count tag set here. appContext
     * is used only to build the time-unit strings. givenContext is passed on to requests, error
     * dialogs and profile opening.
     */
    public final void bindAnswer(final VelvetiaApp app, final Context givenContext, Context appContext, final AnswerViewHolder viewHolder, final ApiDataForumAnswers forumAnswer) {
        viewHolder.getAnswerText1().setText(forumAnswer.getLogin());
        // The start date goes through the TimeAgoFormatter together with the app's time-unit
        // strings built from appContext.
        viewHolder.getAnswerText2().setText(helper.formatTimeAgo(forumAnswer.getStartdateMaria(), app.buildTimeUnits(appContext)).toString());

        // vote 1 marks thumb up, vote 2 marks thumb down
        if (forumAnswer.getVote() == 1) {
            viewHolder.getThumbUpImage().setTag("active");
            viewHolder.getThumbDownImage().setTag("inactive");
            viewHolder.getThumbUpImage().setBackgroundResource(R.drawable.thumbup_active);
            viewHolder.getThumbDownImage().setBackgroundResource(R.drawable.thumbdown_inactive);
        } else if (forumAnswer.getVote() == 2) {
            viewHolder.getThumbUpImage().setTag("inactive");
            viewHolder.getThumbDownImage().setTag("active");
            viewHolder.getThumbUpImage().setBackgroundResource(R.drawable.thumbup_inactive);
            viewHolder.getThumbDownImage().setBackgroundResource(R.drawable.thumbdown_active);
        } else {
            // Any vote other than 1 or 2, including 0, leaves both thumbs inactive, so a touch on
            // either one sends a new vote.
            viewHolder.getThumbUpImage().setTag("inactive");
            viewHolder.getThumbDownImage().setTag("inactive");
            viewHolder.getThumbUpImage().setBackgroundResource(R.drawable.thumbup_inactive);
            viewHolder.getThumbDownImage().setBackgroundResource(R.drawable.thumbdown_inactive);
        }

        viewHolder.getAnswerBody().setText(stripBackslashes(forumAnswer.getAntwort()));
        viewHolder.getAnswerInfoText().setText(stripBackslashes(forumAnswer.getInfotext()));
        // The body is made visible first, so a row that was hidden at an earlier bind is reset.
        // The status check below may hide it again.
        viewHolder.getAnswerBody().setVisibility( View.VISIBLE );
        // The raw info text is compared, so the text is hidden only when it is exactly empty;
        // whitespace-only text still shows.
        if (!"".equals(forumAnswer.getInfotext())) {
            viewHolder.getAnswerInfoText().setVisibility( View.VISIBLE );
        } else {
            viewHolder.getAnswerInfoText().setVisibility( View.GONE );
        }
        // answers with status 1, 2 or 4 do not show their body
        if (forumAnswer.getStatus() == 1 || forumAnswer.getStatus() == 2 || forumAnswer.getStatus() == 4) {
            viewHolder.getAnswerBody().setVisibility( View.GONE );
        }

        // the tag keeps the numeric count; -1 and -2 are shown as sad faces
        viewHolder.getVoteCountText().setTag(forumAnswer.getVotes_show());
        // The tag keeps the raw number even when a face is shown. A later vote reply starts from
        // that number, so -1 with an upvote reply of 1 becomes 0.
        if (forumAnswer.getVotes_show() == -1) {
            viewHolder.getVoteCountText().setText("\uD83D\uDE41");
        } else if(forumAnswer.getVotes_show() == -2){
            viewHolder.getVoteCountText().setText("\u2639\uFE0F");
        } else {
            viewHolder.getVoteCountText().setText(String.valueOf(forumAnswer.getVotes_show()));
        }

        // This adapter reference lets the lambdas below reach the private toggle methods.
        // setOnTouchListener replaces a row's earlier listener, so after a rebind the handlers use
        // the answer bound last.
        final ForumAnswerAdapter adapter = this;
        // Returning false leaves the touch unconsumed, so the view's own handling still runs. The
        // toggle acts only on ACTION_DOWN, so one press gives one request.
        viewHolder.getThumbUpLayout().setOnTouchListener(( View view, MotionEvent event ) -> {
            Intrinsics.checkNotNullParameter(givenContext, "$givenContext");

            new CallerLogger().logCallerInfo(Thread.currentThread(), "thumbup answer");

            adapter.toggleUpvote(app,givenContext,view,event,viewHolder,String.valueOf(forumAnswer.getId()));
            return false;
        } );

        viewHolder.getThumbDownLayout().setOnTouchListener(( View view, MotionEvent event ) -> {
            Intrinsics.checkNotNullParameter(givenContext, "$givenContext");

            new CallerLogger().logCallerInfo(Thread.currentThread(), "thumbdown answer");

            adapter.toggleDownvote(app,givenContext,view,event,viewHolder,String.valueOf(forumAnswer.getId()));
            return false;
        } );

        // The avatar and the login name both open the poster's profile on ACTION_DOWN, passing
        // app.isIdCardConfirmed().
        viewHolder.getAvatarLayout().setOnTouchListener(( View view, MotionEvent event ) -> {
            Intrinsics.checkNotNullParameter(givenContext, "$givenContext");

            new CallerLogger().logCallerInfo(Thread.currentThread(), "avatar click");

            if ((event.getAction() == MotionEvent.ACTION_DOWN)) {
                AppHelper.openUserProfile(givenContext, forumAnswer.getUserid(), forumAnswer.getLogin(), app.isIdCardConfirmed());
            }

            return false;
        } );

        viewHolder.getAnswerText1().setOnTouchListener(( View view, MotionEvent event ) -> {
            Intrinsics.checkNotNullParameter(givenContext, "$givenContext");

            new CallerLogger().logCallerInfo(Thread.currentThread(), "avatar click");

            if ((event.getAction() == MotionEvent.ACTION_DOWN)) {
                AppHelper.openUserProfile(givenContext, forumAnswer.getUserid(), forumAnswer.getLogin(), app.isIdCardConfirmed());
            }
            return false;
        } );
    }

    /**
     * Chooses the request from the thumb-up tag. Exactly "inactive" sends an upvote; any other
     * value, including a missing tag, removes it. The category is always "answer", and the tag
     * changes only when the callback handles the reply.
     */
    private final void toggleUpvote(VelvetiaApp app, Context context, View view, MotionEvent event, AnswerViewHolder viewHolder, String article_id) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (Intrinsics.areEqual(viewHolder.getThumbUpImage().getTag(),"inactive")) {
                this.sendUpvote(app,context,article_id,"answer",viewHolder);
            } else {
                this.removeUpvote(app,context,article_id,"answer",viewHolder);
            }
        }
    }

    /**
     * Makes the same choice on the thumb-down tag: "inactive" sends a downvote, otherwise the
     * downvote is removed. Other actions, such as moves and lifts, do nothing.
     */
    private final void toggleDownvote(VelvetiaApp app, Context context, View view, MotionEvent event, AnswerViewHolder viewHolder, String article_id) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (Intrinsics.areEqual(viewHolder.getThumbDownImage().getTag(),"inactive")) {
                this.sendDownvote(app,context,article_id,"answer",viewHolder);
            } else {
                this.removeDownvote(app,context,article_id,"answer",viewHolder);
            }
        }
    }

    /**
     * Shows the poster's thumbnail in the avatar view. The online-status badge is hidden and the
     * view is reset through the shared ImageLoader singleton; then either an image request is
     * queued or only the placeholder is shown.
     */
    public final void loadPicture(VelvetiaApp app, Context context, AnswerViewHolder viewHolder, ApiDataForumAnswers forumAnswer, String picId) {
        Drawable placeholder = ContextCompat.getDrawable(context, R.drawable.nopic_placeholder);
        com.velvetia.android.Utils.ImageLoader.Companion imageLoader;
        viewHolder.getOnlineStatusLayout().setVisibility( View.GONE );

        imageLoader = com.velvetia.android.Utils.ImageLoader.Companion;
        imageLoader.getInstance().resetImage(viewHolder.getAvatarImage());

        // A non-empty picId shows the placeholder at once and records picId in the tag. An empty
        // one shows the placeholder and sets the tag to an empty string. picId cannot be null,
        // because isEmpty is called on it directly.
        if(!picId.isEmpty()) {
            viewHolder.getAvatarImage().setTag(picId);
            viewHolder.getAvatarImage().setImageDrawable(placeholder);

            // Without a Coil loader, only the placeholder set above is shown. With one, a
            // thumbnail request is queued that draws into avatarImage. The request is cached in
            // memory under the stable key for this picId and the thumb type, so rows showing the
            // same picture can reuse it.
            if(imageLoader.getInstance().getImageLoader() != null) {
                RoundedImageView avatarImage = viewHolder.getAvatarImage();
                String thumburl = VelvetiaUtils.getImageURL(context, picId, VelvetiaUtils.PicType.THUMB, 0);
                ImageLoader requestLoader = imageLoader.getInstance().getImageLoader();
                Intrinsics.checkNotNull(requestLoader);

                Context imageContext = avatarImage.getContext();
                Intrinsics.checkNotNullExpressionValue(imageContext, "context");
                coil.request.ImageRequest.Builder builder = new coil.request.ImageRequest.Builder(imageContext).data(thumburl).target(avatarImage);
                builder.memoryCacheKey(VelvetiaUtils.getImageStableKey(picId, VelvetiaUtils.PicType.THUMB));
                // This listener reacts to no event, so success, error and cancel add no extra
                // handling here.
                builder.listener(new NoOpImageListener());
                requestLoader.enqueue(builder.build());
            }
        } else {
            viewHolder.getAvatarImage().setImageDrawable(placeholder);
            viewHolder.getAvatarImage().setTag("");
        }
    }

    public final void setContext(Context context) {
        this.context = context;
    }
}
