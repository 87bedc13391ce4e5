/*
 * Stands in for the origin call's request inside ContentReplacedCall, which passes itself as call
 * and the origin call's request as origin. Method, URL, headers, attributes, body and coroutine
 * context all come from origin. The replacing call therefore describes the same request that
 * produced the original response.
 */
package client.call;

import io.ktor.http.Headers;
import io.ktor.http.HttpMethod;
import io.ktor.http.Url;
import io.ktor.http.content.OutgoingContent;

import kotlin.coroutines.CoroutineContext;

import io.ktor.client.request.HttpRequest;

import io.ktor.util.Attributes;

import kotlin.jvm.internal.Intrinsics;

import io.ktor.client.call.HttpClientCall;

/**
 * Forwards every member to origin except getCall. That way, code that goes from this request to its
 * call reaches the replacing call, not the origin's.
 */
public final class DelegatingHttpRequest implements HttpRequest {
    private final HttpRequest origin;
    private final HttpClientCall call;

    public DelegatingHttpRequest(HttpClientCall call, HttpRequest origin) {
        super();
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(origin, "origin");
        this.call = call;
        this.origin = origin;
    }

    public Headers getHeaders() {
        return this.origin.getHeaders();
    }

    /**
     * Returns the call given to the constructor. With ContentReplacedCall that is the replacing
     * call, so going from this request to its call's response reaches the response with the new
     * body.
     */
    public HttpClientCall getCall() {
        return this.call;
    }

    public Attributes getAttributes() {
        return this.origin.getAttributes();
    }

    public HttpMethod getMethod() {
        return this.origin.getMethod();
    }

    public Url getUrl() {
        return this.origin.getUrl();
    }

    public CoroutineContext getCoroutineContext() {
        return this.origin.getCoroutineContext();
    }

    public OutgoingContent getContent() {
        return this.origin.getContent();
    }
}
