/*
 * Supplies the response half of ContentReplacedCall. The body comes from the channel handed to
 * withContent. Status, headers, protocol version and request and response times still come from
 * the origin response. getCall points back to the replacing call, as DelegatingHttpRequest does,
 * so that call's request and response refer to each other.
 */
package client.call;

import kotlin.coroutines.CoroutineContext;

import io.ktor.client.statement.HttpResponse;

import io.ktor.http.Headers;
import io.ktor.http.HttpProtocolVersion;
import io.ktor.http.HttpStatusCode;

import io.ktor.utils.io.ByteReadChannel;

import kotlin.jvm.internal.Intrinsics;

import io.ktor.util.date.GMTDate;

import io.ktor.client.call.HttpClientCall;

/**
 * Forwards headers and the other members to origin, except getContent, getCall and
 * getCoroutineContext.
 */
public final class DelegatingHttpResponse extends HttpResponse {
    private final HttpClientCall call;
    /**
     * The channel returned as the body; nothing in this class reads the origin's own body.
     */
    private final ByteReadChannel content;

    private final HttpResponse origin;
    /**
     * Holds the origin response's CoroutineContext, not body content.
     */
    private final CoroutineContext originalContent;

    public DelegatingHttpResponse(HttpClientCall call, ByteReadChannel content, HttpResponse origin) {
        super();
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(content, "content");
        Intrinsics.checkNotNullParameter(origin, "origin");
        this.call = call;
        this.content = content;
        this.origin = origin;
        // origin.getCoroutineContext() is read once here, and getCoroutineContext() returns this
        // stored value from then on instead of asking origin again.
        this.originalContent = this.origin.getCoroutineContext();
    }

    public Headers getHeaders() {
        return this.origin.getHeaders();
    }

    /**
     * Each call returns the same channel object, so bytes one reader consumes are no longer there
     * for later callers.
     */
    public ByteReadChannel getContent() {
        return this.content;
    }

    public HttpClientCall getCall() {
        return this.call;
    }

    public GMTDate getRequestTime() {
        return this.origin.getRequestTime();
    }

    public GMTDate getResponseTime() {
        return this.origin.getResponseTime();
    }

    public HttpStatusCode getStatus() {
        return this.origin.getStatus();
    }

    public HttpProtocolVersion getVersion() {
        return this.origin.getVersion();
    }

    public CoroutineContext getCoroutineContext() {
        return this.originalContent;
    }
}
