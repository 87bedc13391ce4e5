package app.http2;

import functions.ResultCallback;

import java.net.HttpURLConnection;

import internal.Lambda;

import core.Unit;

/**
 * Default httpBlock: accepts an HttpURLConnection and changes nothing.
 */
final class NoOpHttpUrlBlock extends Lambda implements ResultCallback {
    public static final NoOpHttpUrlBlock INSTANCE = new NoOpHttpUrlBlock();

    NoOpHttpUrlBlock() {
        super(1);
    }

    public final void configure(HttpURLConnection httpURLConnection) {
        // default: leaves the connection unchanged
    }

    @Override
    public Object invoke(Object obj) {
        // Any argument that isn't an HttpURLConnection throws ClassCastException here.
        configure((HttpURLConnection) obj);
        return Unit.INSTANCE;
    }
}
