/*
 * Handles the reply to a downvote request sent by ForumAnswerAdapter.sendDownvote. invoke passes
 * the reply to onResponse, which posts the work to the main thread. There, a SetForumDownvoteCall
 * reply makes thumb down active and thumb up inactive, and lowers the count kept in the vote
 * view's tag. An ApiError opens the app's error dialog titled with the INFORMATION string, and any
 * other reply is ignored.
 */
package com.velvetia.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import api.calls.SetForumDownvoteCall;

import errors.ApiError;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

final class DownvoteCallback extends Lambda implements Function1 {
    final ForumAnswerAdapter.AnswerViewHolder viewHolder;
    final VelvetiaApp app;
    final Context givenContext;

    DownvoteCallback(final ForumAnswerAdapter.AnswerViewHolder viewHolder, final VelvetiaApp app, final Context givenContext) {
        super(1);
        this.viewHolder = viewHolder;
        this.app = app;
        this.givenContext = givenContext;
    }

    public final void onResponse(final Object it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // The view changes are posted to the main looper because Android lets views be changed
        // only on the main thread. The lambda runs later, after onResponse has returned.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post( () -> {
            Intrinsics.checkNotNullParameter(it, "$it");
            Intrinsics.checkNotNullParameter(viewHolder, "$viewHolder");
            Intrinsics.checkNotNullParameter(app, "$app");
            Intrinsics.checkNotNullParameter(givenContext, "$givenContext");

            if (it instanceof SetForumDownvoteCall) {
                final SetForumDownvoteCall data = (SetForumDownvoteCall)it;
                data.getData();
                viewHolder.getThumbUpImage().setBackgroundResource(R.drawable.thumbup_inactive);
                viewHolder.getThumbDownImage().setBackgroundResource(R.drawable.thumbdown_active);
                viewHolder.getThumbUpImage().setTag("inactive");
                viewHolder.getThumbDownImage().setTag("active");
                int numvotes;
                // The count lives in the tag, not the text. bindAnswer stores it as a number and
                // these callbacks store it as a string, and toString gives digits in both cases.
                // Reply 1 subtracts one and reply 2 subtracts two, so tag "3" with reply 2 becomes
                // "1". Any other reply leaves the tag alone, but the icons are still switched.
                final String pattern = viewHolder.getVoteCountText().getTag().toString();
                if (data.getData() == 1) {
                    numvotes = Integer.parseInt(pattern) - 1;
                    viewHolder.getVoteCountText().setTag(String.valueOf(numvotes));
                } else if (data.getData() == 2) {
                    numvotes = Integer.parseInt(pattern) - 2;
                    viewHolder.getVoteCountText().setTag(String.valueOf(numvotes));
                }
                viewHolder.getVoteCountText().setText(viewHolder.getVoteCountText().getTag().toString());

                Number voteCount = Integer.valueOf(viewHolder.getVoteCountText().getTag().toString());
                Intrinsics.checkNotNullExpressionValue(voteCount, "valueOf(viewHolder.voteCountText.tag.toString())");
                // Negative counts are not shown as numbers. Both checks reread the tag: -1 shows
                // the first sad face, and at -2 or below the second check overwrites it with the
                // other face.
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

    /**
     * This is the Function1 entry point that the request calls with its reply. It forwards the
     * reply to onResponse and returns Unit, Kotlin's no-value result.
     */
    @Override
    public Object invoke(Object result) {
        this.onResponse(result);
        return Unit.INSTANCE;
    }
}
