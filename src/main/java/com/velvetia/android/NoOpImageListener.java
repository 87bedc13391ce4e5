/*
 * Supplies Coil with an image request listener, used by ForumAnswerAdapter.loadPicture. Its four
 * callbacks only check their arguments for null.
 */
package com.velvetia.android;

import kotlin.jvm.internal.Intrinsics;

import coil.request.ImageRequest;
import coil.request.ImageResult;

// image request listener that ignores every event
public final class NoOpImageListener implements ImageRequest.Listener {

    /**
     * Each check throws NullPointerException if Coil passes null; otherwise start, success, error
     * and cancel change nothing.
     */
    @Override
    public void onStart(ImageRequest request) {
        Intrinsics.checkNotNullParameter(request, "request");
    }

    @Override
    public void onSuccess(ImageRequest request, ImageResult.Metadata metadata) {
        Intrinsics.checkNotNullParameter(request, "request");
        Intrinsics.checkNotNullParameter(metadata, "metadata");
    }

    @Override
    public void onError(ImageRequest request, Throwable throwable) {
        Intrinsics.checkNotNullParameter(request, "request");
        Intrinsics.checkNotNullParameter(throwable, "throwable");
    }

    @Override
    public void onCancel(ImageRequest request) {
        Intrinsics.checkNotNullParameter(request, "request");
    }
}
