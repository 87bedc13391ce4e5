package app.http2;

import functions.ResultCallback;

import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;

import engine.EngineConfig;

import core.Unit;

/**
 * Both timeouts default to 100000. The connection blocks default to no-ops that leave connections
 * unchanged.
 */
public final class HttpConfig extends EngineConfig {
    private int connectTimeout = 100000;
    private ResultCallback<? super HttpURLConnection, Unit> httpBlock = NoOpHttpUrlBlock.INSTANCE;
    private ResultCallback<? super HttpsURLConnection, Unit> httpsBlock = NoOpHttpsUrlBlock.INSTANCE;
    private int readTimeout = 100000;

    public final int getConnectTimeout() {
        return this.connectTimeout;
    }

    public final ResultCallback<HttpURLConnection, Unit> getHttpBlock() {
        // The cast narrows a callback typed on a supertype of HttpURLConnection, which still
        // accepts any HttpURLConnection.
        return (ResultCallback) this.httpBlock;
    }

    public final int getReadTimeout() {
        return this.readTimeout;
    }

    public final ResultCallback<HttpsURLConnection, Unit> getHttpsBlock() {
        return (ResultCallback) this.httpsBlock;
    }
}
