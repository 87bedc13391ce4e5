/*
 * Turns a drawable resource into bytes by dispatching on its runtime type. A BitmapDrawable's
 * bitmap is rewrapped as a BitmapResource with the pool and sent to bitmapTranscoder. A
 * GifDrawable goes to gifTranscoder. Any other drawable yields null.
 */
package app.transcode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;
import app.option.Options;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public final class DrawableBytesTranscoder implements ResourceTranscoder<Drawable, byte[]> {

    private final ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder;
    private final ResourceTranscoder<GifDrawable, byte[]> gifTranscoder;
    private final BitmapPool bitmapPool;

    public DrawableBytesTranscoder(BitmapPool bitmapPool, ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder, ResourceTranscoder<GifDrawable, byte[]> gifTranscoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapTranscoder = bitmapTranscoder;
        this.gifTranscoder = gifTranscoder;
    }

    @Override
    public Resource<byte[]> transcode(Resource<Drawable> toTranscode, Options options) {
        Drawable drawable = toTranscode.get();
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bd = ((BitmapDrawable) drawable);
            // Wrapping with bitmapPool means that when the downstream transcoder recycles the
            // resource, the bitmap goes back to that pool.
            return bitmapTranscoder.transcode(BitmapResource.obtain(bd.getBitmap(), bitmapPool), options);
        } else if (drawable instanceof GifDrawable) {
            return gifTranscoder.transcode(asGifResource(toTranscode), options);
        }
        return null;
    }

    /**
     * The unchecked cast is reached only after the drawable passed the GifDrawable instanceof
     * check, so get() returns a GifDrawable.
     */
    private static Resource<GifDrawable> asGifResource(Resource<Drawable> toTranscode) {
        return (Resource<GifDrawable>) (Resource) toTranscode;
    }
}
