/*
 * Default value for HttpConfig's plain connection hook. invoke casts its argument to
 * HttpURLConnection, so any other type throws ClassCastException. It leaves the connection as it
 * is and returns Unit, and one shared instance serves every config.
 */
package app.http2;

import kotlin.jvm.functions.Function1;

import java.net.HttpURLConnection;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

final class NoOpHttpUrlBlock extends Lambda implements Function1 {
    public static final NoOpHttpUrlBlock INSTANCE = new NoOpHttpUrlBlock();

    NoOpHttpUrlBlock() {
        super(1);
    }

    public final void configure(HttpURLConnection httpURLConnection) {
        // default: leaves the connection unchanged
    }

    @Override
    public Object invoke(Object obj) {
        configure((HttpURLConnection) obj);
        return Unit.INSTANCE;
    }
}
