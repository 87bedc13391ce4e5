/*
 * Describes one named option that has a default value and a hook for adding its value to a disk
 * cache digest. Identity rests on the key string alone: equals and hashCode ignore the value and
 * the updater. create and keyOnly attach a shared updater that writes nothing, so those options
 * never change the digest; of accepts a custom updater.
 */
package app.option;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Preconditions;

public final class Option<T> {
    private static final CacheKeyUpdater<Object> NO_OP_UPDATER = new CacheKeyUpdater<Object>() {
        @Override
        public void update(byte[] resultBuffer, Object value, MessageDigest digest) {
        }
    };
    private final CacheKeyUpdater<T> updater;
    private final String key;
    /**
     * Filled lazily from key using Key.CHARSET. It is volatile so other threads see the finished
     * array; a race only encodes the same bytes twice.
     */
    private volatile byte[] keyBytes;
    private final T value;

    private Option(String key, T value, CacheKeyUpdater<T> updater) {
        // Rejects a null or empty key and a null updater, while value may be null.
        this.key = Preconditions.checkNotEmpty(key);
        this.value = value;
        this.updater = Preconditions.checkNotNull(updater);
    }

    private byte[] getKeyBytes() {

        if (keyBytes == null) {
            keyBytes = key.getBytes(Key.CHARSET);
        }

        return keyBytes;
    }


    @Override
    public boolean equals(Object o) {
        if (o instanceof Option) {
            Option<?> other = (Option) o;
            return this.key.equals(other.key);
        }
        return false;
    }

    public static <T> Option<T> of(String key, T value, CacheKeyUpdater<T> updater) {
        return new Option<>(key, value, updater);
    }

    private static <T> CacheKeyUpdater<T> getNoOpUpdater() {
        return (CacheKeyUpdater<T>) NO_OP_UPDATER;
    }


    public static <T> Option<T> keyOnly(String key) {
        return new Option<T>(key, null, getNoOpUpdater());
    }

    public static <T> Option<T> create(String key, T value) {
        return new Option<T>(key, value, getNoOpUpdater());
    }


    public T getDefaultValue() {
        return this.value;
    }

    public void updateDiskCacheKey(T value, MessageDigest digest) {
        this.updater.update(getKeyBytes(), value, digest);
    }


    @Override
    public int hashCode() {
        return this.key.hashCode();
    }

    @Override
    public String toString() {
        return "Option{key='" + this.key + "'}";
    }


    public interface CacheKeyUpdater<T> {
        void update(byte[] resultBuffer, T value, MessageDigest digest);
    }


}
