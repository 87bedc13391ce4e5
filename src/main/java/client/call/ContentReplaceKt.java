package client.call;

import io.ktor.utils.io.ByteReadChannel;

import kotlin.jvm.internal.Intrinsics;

import io.ktor.client.call.HttpClientCall;

public final class ContentReplaceKt {
    /**
     * Returns a new call on the receiver's client whose response body is content. Everything
     * else is taken from the receiver.
     */
    public static final HttpClientCall withContent(HttpClientCall $this$withContent, ByteReadChannel content) {
        Intrinsics.checkNotNullParameter($this$withContent, "<this>");
        Intrinsics.checkNotNullParameter(content, "content");
        return new ContentReplacedCall($this$withContent.getClient(), content, $this$withContent);
    }
}
