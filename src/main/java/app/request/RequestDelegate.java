/*
 * Abstract base for image-request callbacks whose defaults do nothing: getTarget returns null,
 * onDrawableReady and complete are empty. onStart and onSuccess forward to static helpers that
 * return Unit.INSTANCE at once, so callers never see them suspend. The private constructor is
 * reached only through the public one taking a DefaultConstructorMarker.
 */
package app.request;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import coil.request.ImageRequest;
import coil.request.SuccessResult;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.DefaultConstructorMarker;

import coil.target.Target;

public abstract class RequestDelegate {

    private RequestDelegate() {
    }

    public RequestDelegate(DefaultConstructorMarker marker) {
        this();
    }

    public Target getTarget() {
        return null;
    }

    public void onDrawableReady(Drawable drawable, Bitmap result) {

    }

    public void complete() {

    }

    public Object onStart(ImageRequest request, Continuation<? super Unit> continuation) {
        return RequestDelegate.onStartInternal(this, request, continuation);
    }

    public Object onSuccess(SuccessResult result, Continuation<? super Unit> continuation) {
        return onSuccessInternal(this, result, continuation);
    }

    public static final Object onSuccessInternal(RequestDelegate delegate, SuccessResult result, Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    public static final Object onStartInternal(RequestDelegate delegate, ImageRequest request, Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }
}
