/*
 * Default value for HttpConfig's HTTPS hook. invoke casts its argument to HttpsURLConnection, so
 * any other type throws ClassCastException. It leaves the connection as it is and returns Unit,
 * and one shared instance serves every config.
 */
package app.http2;

import kotlin.jvm.functions.Function1;

import javax.net.ssl.HttpsURLConnection;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

final class NoOpHttpsUrlBlock extends Lambda implements Function1 {
    public static final NoOpHttpsUrlBlock INSTANCE = new NoOpHttpsUrlBlock();

    NoOpHttpsUrlBlock() {
        super(1);
    }

    public final void configure(HttpsURLConnection httpsURLConnection) {
        // default: leaves the connection unchanged
    }

    @Override
    public Object invoke(Object obj) {
        configure((HttpsURLConnection) obj);
        return Unit.INSTANCE;
    }
}
