/*
 * Base for entry-set views that accept any Object in contains and remove but pass only Map.Entry
 * values on to the subclass methods matchesEntry and removeEntry; anything else yields false.
 */
package util.collect;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public abstract class MapEntrySet<E extends Map.Entry<? extends K, ? extends V>, K, V> extends kotlin.collections.AbstractMutableSet<E> {
    public final boolean containsEntry(E element) {
        Intrinsics.checkNotNullParameter(element, "element");
        return matchesEntry(element);
    }

    public abstract boolean matchesEntry(Map.Entry<? extends K, ? extends V> entry);

    @Override // java.util.Collection, java.util.Set
    public final boolean contains(Object element) {
        if (!(element instanceof Map.Entry)) {
            return false;
        }
        // instanceof already excludes null, so the non-null check in containsEntry always passes
        // here; the cast to E is unchecked.
        return containsEntry((E) (Map.Entry) element);
    }

    public abstract boolean removeEntry(Map.Entry<?, ?> entry);

    @Override // java.util.Collection, java.util.Set
    public final boolean remove(Object element) {
        if (!(element instanceof Map.Entry)) {
            return false;
        }
        return removeEntry((Map.Entry) element);
    }
}
