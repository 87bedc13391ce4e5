/*
 * Identity transcoder that returns its input resource unchanged. One shared instance serves every
 * type parameter, since transcode never touches the value.
 */
package app.transcode;

import com.bumptech.glide.load.engine.Resource;
import app.option.Options;

public class UnitTranscoder<Z> implements ResourceTranscoder<Z, Z> {
    private static final UnitTranscoder<?> instance = new UnitTranscoder<>();

    @SuppressWarnings("unchecked")
    public static <Z> ResourceTranscoder<Z, Z> getInstance() {
        return (ResourceTranscoder<Z, Z>) instance;
    }

    @Override
    public Resource<Z> transcode(Resource<Z> toTranscode, Options options) {
        return toTranscode;
    }
}
