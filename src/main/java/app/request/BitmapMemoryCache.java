/*
 * Contract for a bitmap cache keyed by Coil MemoryCache.Key: lookup, insertion, membership,
 * clearing and trimming by level.
 */
package app.request;

import android.graphics.Bitmap;

import coil.memory.MemoryCache;

public interface BitmapMemoryCache {

    MemoryCacheStore.MemoryCacheValue get(MemoryCache.Key key);

    void put(MemoryCache.Key key, Bitmap bitmap, boolean countAsInsertion, int priority);

    boolean containsBitmap(Bitmap bitmap);

    void clearMemory();

    void trimMemory(int level);
}
