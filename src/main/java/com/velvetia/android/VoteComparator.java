/*
 * Casts both arguments to ApiDataForumAnswers and compares the second one's votes with the first
 * one's; arguments of any other type throw ClassCastException.
 */
package com.velvetia.android;

import kotlin.comparisons.ComparisonsKt;

import api.datastream.ApiDataForumAnswers;

import java.util.Comparator;

// Orders answers by descending vote count
public final class VoteComparator<T> implements Comparator<T> {

    @Override
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues(((ApiDataForumAnswers) second).getVotes(), ((ApiDataForumAnswers) first).getVotes());
    }

}
