/*
 * Transforms a Resource to a target size and, as a Glide Key, feeds cache keys.
 */
package app.option;

import android.content.Context;

import app.cache.Resource;

import com.bumptech.glide.load.Key;

public interface ResourceTransformation<T> extends Key {
    Resource<T> transform(Context context, Resource<T> resource, int outWidth, int outHeight);


}
