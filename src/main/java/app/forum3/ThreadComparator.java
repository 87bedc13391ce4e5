/*
 * Orders ForumThreads2 items by boost count, largest first, because it compares the second item's
 * count with the first's.
 */
package app.forum3;

import kotlin.comparisons.ComparisonsKt;

import api.datastream.ForumThreads2;

import java.util.Comparator;

public final class ThreadComparator<T> implements Comparator {





    @Override
    public final int compare(Object o1, Object o2) {
        return ComparisonsKt.compareValues(((ForumThreads2)o2).getBoostCount(), ((ForumThreads2)o1).getBoostCount());
    }

}
