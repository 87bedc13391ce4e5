/*
 * Encodes a bitmap resource into bytes with the set format and quality, JPEG at 100 by default.
 * transcode compresses into an in-memory stream, recycles the source resource and wraps the bytes.
 */
package app.transcode;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;
import app.option.Options;

import com.bumptech.glide.load.resource.bytes.BytesResource;

import java.io.ByteArrayOutputStream;

public class BitmapCompressor implements ResourceTranscoder<Bitmap, byte[]> {

    private final Bitmap.CompressFormat format;
    private final int quality;

    public BitmapCompressor() {
        this(Bitmap.CompressFormat.JPEG, 100);
    }

    public BitmapCompressor(Bitmap.CompressFormat format, int quality) {
        this.format = format;
        this.quality = quality;
    }

    @Override
    public Resource<byte[]> transcode(Resource<Bitmap> toTranscode, Options options) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        toTranscode.get().compress(format, quality, os);
        // The source is recycled once its bytes are copied, so callers must not use the input
        // resource afterwards.
        toTranscode.recycle();
        return new BytesResource(os.toByteArray());
    }

}
