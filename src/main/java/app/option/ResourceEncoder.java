/*
 * Glide Encoder for Resource values that chooses its EncodeStrategy from the given Options.
 */
package app.option;

import app.cache.Resource;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Encoder;

public interface ResourceEncoder<T> extends Encoder<Resource<T>> {

    EncodeStrategy getEncoder(Options options);
}
