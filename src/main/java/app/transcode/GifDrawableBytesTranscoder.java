package app.transcode;

import app.cache.Resource;
import app.option.Options;

import gif.GifDrawable;

import java.nio.ByteBuffer;

import common.ByteBufferUtils;

import util.buffer.BytesResource;

public class GifDrawableBytesTranscoder implements ResourceTranscoder<GifDrawable, byte[]> {

    @Override
    public Resource<byte[]> transcode(Resource<GifDrawable> toTranscode, Options options) {
        GifDrawable drawable = toTranscode.get();
        // Returns the bytes held in the GIF's buffer rather than re-encoding frames, and does not
        // recycle the input.
        ByteBuffer byteBuffer = drawable.getBuffer();
        return new BytesResource(ByteBufferUtils.toByteArray(byteBuffer));
    }

}
