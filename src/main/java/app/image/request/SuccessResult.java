/*
 * Carries the outcome of a finished image load: the drawable, the request that produced it and its
 * metadata. The constructor rejects null for any of the three arguments before storing them.
 * Equality, hash code and the text form cover all three fields, reading drawable and request
 * through their getters.
 */
package app.image.request;

import android.graphics.drawable.Drawable;

import coil.request.ImageRequest;
import coil.request.ImageResult;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * The result of a successful request: the drawable, the request and its metadata.
 */
public final class SuccessResult extends ImageResult {
    private final Drawable drawable;
    private final ImageRequest request;
    private final ImageResult.Metadata metadata;

    public SuccessResult(Drawable drawable, ImageRequest request, ImageResult.Metadata metadata) {
        super((DefaultConstructorMarker) null);
        // Each check throws before any field is set, so a built instance never holds a null field.
        Intrinsics.checkNotNullParameter(drawable, "drawable");
        Intrinsics.checkNotNullParameter(request, "request");
        Intrinsics.checkNotNullParameter(metadata, "metadata");
        this.drawable = drawable;
        this.request = request;
        this.metadata = metadata;
    }

    @Override
    public Drawable getDrawable() {
        return this.drawable;
    }

    @Override
    public ImageRequest getRequest() {
        return this.request;
    }

    public final ImageResult.Metadata getMetadata() {
        return this.metadata;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SuccessResult)) {
            return false;
        }
        SuccessResult it = (SuccessResult) other;
        // Results are equal only when drawable, request and metadata all match.
        if (!Intrinsics.areEqual((Object) getDrawable(), (Object) it.getDrawable()) || !Intrinsics.areEqual((Object) getRequest(), (Object) it.getRequest()) || !Intrinsics.areEqual((Object) this.metadata, (Object) it.metadata)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the three hashes as ((drawable*31)+request)*31+metadata; hashes 1, 2 and 3 give
        // (31+2)*31+3 = 1026.
        return (((getDrawable().hashCode() * 31) + getRequest().hashCode()) * 31) + this.metadata.hashCode();
    }

    @Override
    public String toString() {
        return "SuccessResult(drawable=" + getDrawable() + ", request=" + getRequest() + ", metadata=" + this.metadata + ')';
    }
}
