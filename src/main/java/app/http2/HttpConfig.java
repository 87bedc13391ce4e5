/*
 * Ktor engine settings with connect and read timeouts of 100000 each, and two hooks, one for plain
 * HTTP and one for HTTPS connections. Both hooks default to shared no-op blocks.
 */
package app.http2;

import kotlin.jvm.functions.Function1;

import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;

import io.ktor.client.engine.HttpClientEngineConfig;

import kotlin.Unit;

public final class HttpConfig extends HttpClientEngineConfig {
    private int connectTimeout = 100000;
    private Function1<? super HttpURLConnection, Unit> httpBlock = NoOpHttpUrlBlock.INSTANCE;
    private Function1<? super HttpsURLConnection, Unit> httpsBlock = NoOpHttpsUrlBlock.INSTANCE;
    private int readTimeout = 100000;

    public final int getConnectTimeout() {
        return this.connectTimeout;
    }

    public final Function1<HttpURLConnection, Unit> getHttpBlock() {
        // The cast narrows the stored wildcard function type to the exact parameter type that
        // callers invoke.
        return (Function1) this.httpBlock;
    }

    public final int getReadTimeout() {
        return this.readTimeout;
    }

    public final Function1<HttpsURLConnection, Unit> getHttpsBlock() {
        return (Function1) this.httpsBlock;
    }
}
