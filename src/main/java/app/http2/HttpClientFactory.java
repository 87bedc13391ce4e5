package app.http2;

import functions.ResultCallback;

import engine.Engine;
import engine.EngineFactory;

import core.Unit;

/**
 * Singleton. Each create builds a fresh config and lets the caller adjust it before the engine
 * receives it.
 */
public final class HttpClientFactory implements EngineFactory<HttpConfig> {
    public static final HttpClientFactory INSTANCE = new HttpClientFactory();

    private HttpClientFactory() {
    }

    @Override
    public Engine create(ResultCallback<? super HttpConfig, Unit> resultCallback) {
        HttpConfig config = new HttpConfig();
        resultCallback.invoke(config);
        return new UrlConnectionEngine(config);
    }
}
