/*
 * Supplies a new, empty MutableLiveData<Boolean> on every invoke, as a stateless zero-argument
 * function object that a lazy delegate calls once to create its value.
 */
package com.velvetia.android;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class LiveDataSupplier extends Lambda<MutableLiveData<Boolean>> implements Function0<MutableLiveData<Boolean>> {

    public static final LiveDataSupplier INSTANCE = new LiveDataSupplier();

    LiveDataSupplier() {
        super(0);
    }

    @Override
    public final MutableLiveData<Boolean> invoke() {
        return new MutableLiveData<Boolean>();
    }
}
