/*
 * Holds the values set for Option keys and serves as a Glide cache Key. updateDiskCacheKey hands
 * each stored value to its option's updater in map order, and equals and hashCode compare the
 * stored entries.
 */
package app.option;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

public final class Options implements Key {

    private final androidx.collection.ArrayMap<Option<?>, Object> values = new com.bumptech.glide.util.CachedHashCodeArrayMap<>();


    @Override
    public void updateDiskCacheKey(MessageDigest digest) {
        for (int i = 0; i < this.values.size(); i++) {
            updateOption(this.values.keyAt(i), this.values.valueAt(i), digest);
        }
    }


    @Override
    public boolean equals(Object o) {

        if (o instanceof Options) {
            Options other = (Options) o;
            return this.values.equals(other.values);
        }
        return false;
    }

    private static <T> void updateOption(Option<T> key, Object value, MessageDigest digest) {
        key.updateDiskCacheKey((T) value, digest);
    }

    public <T> T get(Option<T> option) {
        // Uses containsKey rather than a null check, so a value explicitly set to null comes back
        // as null instead of the option's default.
        return this.values.containsKey(option) ? (T) this.values.get(option) : option.getDefaultValue();
    }

    public void putAll(Options other) {
        this.values.putAll((androidx.collection.SimpleArrayMap<Option<?>, Object>) other.values);
    }

    public <T> Options set(Option<T> option, T value) {
        // Options compare by key string, so setting a second Option that has the same key replaces
        // the earlier value.
        this.values.put(option, value);
        return this;
    }


    @Override
    public int hashCode() {
        return this.values.hashCode();
    }


    @Override
    public String toString() {
        return "Options{values=" + this.values + "}";
    }


}
