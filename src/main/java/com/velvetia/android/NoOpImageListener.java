package com.velvetia.android;

import kotlin.jvm.internal.Intrinsics;

import app.image.request.h_2;
import app.image.request.i_2;

// image request listener that ignores every event
public final class NoOpImageListener implements h_2.b_2 {

    /**
     * Each method only checks that its arguments are non-null, throwing if one is null; nothing
     * else happens.
     */
    @Override
    public void a(h_2 request) {
        Intrinsics.checkNotNullParameter(request, "request");
    }

    @Override
    public void b(h_2 request, i_2.a_2 metadata) {
        Intrinsics.checkNotNullParameter(request, "request");
        Intrinsics.checkNotNullParameter(metadata, "metadata");
    }

    @Override
    public void c(h_2 request, Throwable throwable) {
        Intrinsics.checkNotNullParameter(request, "request");
        Intrinsics.checkNotNullParameter(throwable, "throwable");
    }

    @Override
    public void d(h_2 request) {
        Intrinsics.checkNotNullParameter(request, "request");
    }
}
