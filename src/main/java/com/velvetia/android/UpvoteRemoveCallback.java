/*
 * Handles the reply to an upvote-removal request from ForumAnswerAdapter.removeUpvote. On the main
 * thread, a SetForumUpvoteRemoveV2 reply resets only the thumb-up icon and tag to inactive and
 * leaves thumb down as it was. It then lowers the count kept in the vote view's tag and redraws
 * it. An ApiError opens the app's error dialog, and any other reply is ignored.
 */
package com.velvetia.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import api.calls.SetForumUpvoteRemoveV2;

import errors.ApiError;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

final class UpvoteRemoveCallback extends Lambda implements Function1 {
    final ForumAnswerAdapter.AnswerViewHolder viewHolder;
    final VelvetiaApp app;
    final Context givenContext;

    UpvoteRemoveCallback(final ForumAnswerAdapter.AnswerViewHolder viewHolder, final VelvetiaApp app, final Context givenContext) {
        super(1);
        this.viewHolder = viewHolder;
        this.app = app;
        this.givenContext = givenContext;
    }

    public final void onResponse(final Object it) {
        Intrinsics.checkNotNullParameter(it, "it");
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Posted to the main looper so the views are changed on the main thread. The captured
        // values are checked for null again when the lambda runs.
        mainHandler.post( () -> {
            Intrinsics.checkNotNullParameter(it, "$it");
            Intrinsics.checkNotNullParameter(viewHolder, "$viewHolder");
            Intrinsics.checkNotNullParameter(app, "$app");
            Intrinsics.checkNotNullParameter(givenContext, "$givenContext");

            if (it instanceof SetForumUpvoteRemoveV2) {
                final SetForumUpvoteRemoveV2 data = (SetForumUpvoteRemoveV2)it;
                data.getData();

                viewHolder.getThumbUpImage().setBackgroundResource(R.drawable.thumbup_inactive);
                viewHolder.getThumbUpImage().setTag("inactive");
                int numvotes;
                // Reply 1 subtracts one and reply 2 subtracts two, so tag "1" with reply 2 becomes
                // "-1". Any other reply leaves the tag as it is and only refreshes the text.
                final String pattern = viewHolder.getVoteCountText().getTag().toString();
                if (data.getData() == 1) {
                    numvotes = Integer.parseInt(pattern) - 1;
                    viewHolder.getVoteCountText().setTag(String.valueOf(numvotes));
                } else if (data.getData() == 2) {
                    numvotes = Integer.parseInt(pattern) - 2;
                    viewHolder.getVoteCountText().setTag(String.valueOf(numvotes));
                }
                viewHolder.getVoteCountText().setText(viewHolder.getVoteCountText().getTag().toString());

                // Faces replace negative numbers in two passes that each reread the tag. Below 0
                // gives the first sad face, and below -1 overwrites it with the second, so -1
                // shows the first face and -4 the second.
                Number voteCount = Integer.valueOf(viewHolder.getVoteCountText().getTag().toString());
                Intrinsics.checkNotNullExpressionValue(voteCount, "valueOf(viewHolder.voteCountText.tag.toString())");
                if (voteCount.intValue() < 0) {
                    viewHolder.getVoteCountText().setText("\uD83D\uDE41");
                }

                voteCount = Integer.valueOf(viewHolder.getVoteCountText().getTag().toString());
                Intrinsics.checkNotNullExpressionValue(voteCount, "valueOf(viewHolder.voteCountText.tag.toString())");
                if (voteCount.intValue() < -1) {
                    viewHolder.getVoteCountText().setText("\u2639\uFE0F");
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
