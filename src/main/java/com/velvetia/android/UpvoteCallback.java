/*
 * Handles the reply to an upvote request from ForumAnswerAdapter.sendUpvote. onResponse posts to
 * the main thread. There, a SetForumUpvoteV2 reply makes thumb up active and thumb down inactive,
 * then raises the count held in the vote view's tag and redraws it. An ApiError opens the app's
 * error dialog titled with the INFORMATION string, and other reply types are ignored.
 */
package com.velvetia.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import api.calls.SetForumUpvoteV2;

import errors.ApiError;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

final class UpvoteCallback extends Lambda implements Function1 {
    final ForumAnswerAdapter.AnswerViewHolder viewHolder;
    final VelvetiaApp app;
    final Context givenContext;

    UpvoteCallback(final ForumAnswerAdapter.AnswerViewHolder viewHolder, final VelvetiaApp app, final Context givenContext) {
        super(1);
        this.viewHolder = viewHolder;
        this.app = app;
        this.givenContext = givenContext;
    }

    public final void onResponse(final Object it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // The UI work is posted to the main looper because views may be changed only on the main
        // thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post( () -> {
            Intrinsics.checkNotNullParameter(it, "$it");
            Intrinsics.checkNotNullParameter(viewHolder, "$viewHolder");
            Intrinsics.checkNotNullParameter(app, "$app");
            Intrinsics.checkNotNullParameter(givenContext, "$givenContext");

            if (it instanceof SetForumUpvoteV2) {
                final SetForumUpvoteV2 data = (SetForumUpvoteV2)it;
                data.getData();

                viewHolder.getThumbUpImage().setBackgroundResource(R.drawable.thumbup_active);
                viewHolder.getThumbDownImage().setBackgroundResource(R.drawable.thumbdown_inactive);
                viewHolder.getThumbUpImage().setTag("active");
                viewHolder.getThumbDownImage().setTag("inactive");
                int numvotes;
                // Reply 1 adds one and reply 2 adds two to the tag's number, so "-2" with reply 2
                // becomes "0". Other replies keep the tag but still switch the icons. The tag is
                // parsed from its string form, which works whether bindAnswer left an Integer or a
                // callback left a String.
                final String pattern = viewHolder.getVoteCountText().getTag().toString();
                if (data.getData() == 1) {
                    numvotes = Integer.parseInt(pattern) + 1;
                    viewHolder.getVoteCountText().setTag(String.valueOf(numvotes));
                } else if(data.getData() == 2) {
                    numvotes = Integer.parseInt(pattern) + 2;
                    viewHolder.getVoteCountText().setTag(String.valueOf(numvotes));
                }
                viewHolder.getVoteCountText().setText(viewHolder.getVoteCountText().getTag().toString());

                Number voteCount = Integer.valueOf(viewHolder.getVoteCountText().getTag().toString());
                Intrinsics.checkNotNullExpressionValue(voteCount, "valueOf(viewHolder.voteCountText.tag.toString())");
                // A result still below zero is shown as the first sad face rather than the number.
                if (voteCount.intValue() < 0) {
                    viewHolder.getVoteCountText().setText("\uD83D\uDE41");
                }
            } else if (it instanceof ApiError) {
                final String title = app.getResources().getString(R.string.INFORMATION);
                Intrinsics.checkNotNullExpressionValue(title, "app.resources.getString(R.string.INFORMATION)");
                app.showErrorDialog(givenContext, title, (ApiError)it);
            }
        } );
    }

    @Override
    public Object invoke(Object result) {
        this.onResponse(result);
        return Unit.INSTANCE;
    }
}
