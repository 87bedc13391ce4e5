/*
 * Singleton Ktor engine factory. create builds a fresh HttpConfig, lets the caller's block adjust
 * it, and then passes it to a new UrlConnectionEngine, so every engine gets its own config.
 */
package app.http2;

import kotlin.jvm.functions.Function1;

import io.ktor.client.engine.HttpClientEngine;
import io.ktor.client.engine.HttpClientEngineFactory;

import kotlin.Unit;

public final class HttpClientFactory implements HttpClientEngineFactory<HttpConfig> {
    public static final HttpClientFactory INSTANCE = new HttpClientFactory();

    private HttpClientFactory() {
    }

    @Override
    public HttpClientEngine create(Function1<? super HttpConfig, Unit> resultCallback) {
        HttpConfig config = new HttpConfig();
        resultCallback.invoke(config);
        return new UrlConnectionEngine(config);
    }
}
