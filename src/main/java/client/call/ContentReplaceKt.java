package client.call;

import io.ktor.utils.io.ByteReadChannel;

import ka.Intrinsics;

import app.bravavia.HttpClientCall;

public final class ContentReplaceKt {
    /**
     * Returns a new call on the receiver's c() client whose response body is content. Everything
     * else is taken from the receiver.
     */
    public static final HttpClientCall withContent(HttpClientCall $this$withContent, ByteReadChannel content) {
        Intrinsics.f($this$withContent, "<this>");
        Intrinsics.f(content, "content");
        return new ContentReplacedCall($this$withContent.c(), content, $this$withContent);
    }
}
