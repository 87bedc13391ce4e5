package client.call;

import ba.CoroutineContext;

import e8.HttpResponse;

import h8.Headers;
import h8.u_2;
import h8.v_2;

import io.ktor.utils.io.ByteReadChannel;

import ka.Intrinsics;

import m8.GMTDate;

import app.bravavia.HttpClientCall;

/**
 * Forwards headers and the other members to origin, except b, b0 and n.
 */
public final class DelegatingHttpResponse extends HttpResponse {
    private final HttpClientCall call;
    private final ByteReadChannel content;

    private final HttpResponse origin;
    private final CoroutineContext originalContent;

    public DelegatingHttpResponse(HttpClientCall call, ByteReadChannel content, HttpResponse origin) {
        super();
        Intrinsics.f(call, "call");
        Intrinsics.f(content, "content");
        Intrinsics.f(origin, "origin");
        this.call = call;
        this.content = content;
        this.origin = origin;
        // origin.n() is read once here, and n() returns this stored value from then on instead of
        // asking origin again.
        this.originalContent = this.origin.n();
    }

    public Headers a() {
        return this.origin.a();
    }

    /**
     * Returns the replacement channel, never origin's body.
     */
    public ByteReadChannel b() {
        return this.content;
    }

    public HttpClientCall b0() {
        // Returns the wrapping call, so the response and request both point to the same
        // replacement call.
        return this.call;
    }

    public GMTDate c() {
        return this.origin.c();
    }

    public GMTDate d() {
        return this.origin.d();
    }

    public v_2 e() {
        return this.origin.e();
    }

    public u_2 f() {
        return this.origin.f();
    }

    public CoroutineContext n() {
        return this.originalContent;
    }
}
