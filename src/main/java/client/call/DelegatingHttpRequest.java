package client.call;

import h8.Headers;
import h8.HttpMethod;
import h8.Url;

import ba.CoroutineContext;

import c8.HttpRequest;

import j8.Attributes;

import ka.Intrinsics;

import app.bravavia.HttpClientCall;

/**
 * Forwards every member to origin except b0. That way, code that goes from this request to its
 * call reaches the replacing call, not the origin's.
 */
public final class DelegatingHttpRequest implements HttpRequest {
    private final HttpRequest origin;
    private final HttpClientCall call;

    public DelegatingHttpRequest(HttpClientCall call, HttpRequest origin) {
        super();
        Intrinsics.f(call, "call");
        Intrinsics.f(origin, "origin");
        this.call = call;
        this.origin = origin;
    }

    public Headers a() {
        return this.origin.a();
    }

    /**
     * Returns the wrapping call rather than origin's call.
     */
    public HttpClientCall b0() {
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

    public CoroutineContext n() {
        return this.origin.n();
    }
}
