/*
 * Holds a fixed map from names to Entry objects and offers it in two forms: iteration yields
 * name/entry pairs, and nonNullValues yields a name-to-cache-key map that leaves out entries whose
 * cache key is null. To get an altered set, call newBuilder, which starts from a mutable copy of
 * the map, then build, which wraps a read-only copy in a new instance through the public marker
 * constructor. Equality and hash code go only by the map's contents.
 */
package app.image.request;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.markers.KMappedMarker;

/**
 * Named request parameters, each held as an {@link Entry} with an optional cache key.
 */
public final class Parameters implements Iterable<Pair<? extends String, ? extends Parameters.Entry>>, KMappedMarker {
    public static final ParametersCompanion companion = new ParametersCompanion((DefaultConstructorMarker) null);
    /**
     * Shared instance backed by an empty map, so isEmpty is true and nonNullValues returns an
     * empty map.
     */
    public static final Parameters EMPTY = new Parameters();
    private final Map<String, Entry> map;

    /**
     * The marker argument is ignored; this constructor lets Builder.build reach the private one,
     * and the map is stored as passed.
     */
    public Parameters(Map map, DefaultConstructorMarker ignored) {
        this(map);
    }

    private Parameters(Map<String, Entry> map) {
        this.map = map;
    }

    public Parameters() {
        this((Map) MapsKt.emptyMap());
    }

    /**
     * Keeps the map's iteration order and drops entries without a cache key, so {"a" with key "x",
     * "b" with key null} gives {"a"="x"}.
     */
    public final Map<String, String> nonNullValues() {
        Map result;
        // Returns the shared empty map without allocating a new one when there are no entries.
        if (isEmpty()) {
            result = MapsKt.emptyMap();
        } else {
            Map<String, Entry> entries = this.map;
            result = new LinkedHashMap();
            for (Map.Entry<String, Entry> next : entries.entrySet()) {
                String it = next.getValue().getCacheKey();
                String cacheKey = it;
                if (it != null) {
                    result.put(next.getKey(), cacheKey);
                }
            }
        }
        return result;
    }

    @Override
    public Iterator<Pair<? extends String, ? extends Entry>> iterator() {
        Map<String, Entry> map = this.map;
        ArrayList arrayList = new ArrayList(map.size());
        for (Map.Entry item : map.entrySet()) {
            arrayList.add(TuplesKt.to((String) item.getKey(), (Entry) item.getValue()));
        }
        return arrayList.iterator();
    }

    /**
     * Static access to the private map, used by Builder to seed its copy.
     */
    public static final Map getMap(Parameters parameters) {
        return parameters.map;
    }

    public final Builder newBuilder() {
        return new Builder(this);
    }

    @Override
    public boolean equals(Object other) {
        // Two instances are equal when their maps hold equal keys mapped to equal entries.
        return this == other || ((other instanceof Parameters) && Intrinsics.areEqual(this.map, ((Parameters) other).map));
    }

    @Override
    public int hashCode() {
        return this.map.hashCode();
    }

    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public String toString() {
        return "Parameters(map=" + this.map + ')';
    }

    public static final class Entry {
        private Object value;
        private String cacheKey;

        public final String getCacheKey() {
            return this.cacheKey;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Entry)) {
                return false;
            }
            Entry it = (Entry) other;
            // Both value and cache key may be null; areEqual treats two nulls as equal.
            if (!Intrinsics.areEqual(this.value, it.value) || !Intrinsics.areEqual(this.cacheKey, it.cacheKey)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Computes 31 times the value's hash plus the cache key's hash, counting null as 0;
            // value hash 2 and key hash 5 give 67.
            int i = 0;
            int result = this.value == null ? 0 : this.value.hashCode();
            int hash = result * 31;
            String cacheKey = this.cacheKey;
            if (cacheKey != null) {
                i = cacheKey.hashCode();
            }
            return hash + i;
        }

        @Override
        public String toString() {
            return "Entry(value=" + this.value + ", cacheKey=" + this.cacheKey + ')';
        }
    }

    public static final class Builder {
        private final Map<String, Entry> map;

        public Builder(Parameters parameters) {
            Intrinsics.checkNotNullParameter(parameters, "parameters");
            // Starts from a mutable copy, so later changes to the builder's map do not reach the
            // source instance.
            this.map = MapsKt.toMutableMap(Parameters.getMap(parameters));
        }

        public final Parameters build() {
            // Hands a read-only copy to the new instance, so the builder can still be changed
            // afterwards without affecting what was built.
            return new Parameters(MapsKt.toMap(this.map), (DefaultConstructorMarker) null);
        }
    }

    public static final class ParametersCompanion {
        private ParametersCompanion() {
        }

        public ParametersCompanion(DefaultConstructorMarker ignored) {
            this();
        }
    }
}
