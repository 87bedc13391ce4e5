package client.call;

import io.ktor.utils.io.ByteReadChannel;

import u7.HttpClient;

import app.bravavia.HttpClientCall;

/**
 * Call that reuses the origin call's d() and e() results but serves its body from content.
 */
public final class ContentReplacedCall extends HttpClientCall {
    public ContentReplacedCall(HttpClient client, ByteReadChannel content, HttpClientCall originCall) {
        super(client);
        h(new DelegatingHttpRequest(this, originCall.d()));
        i(new DelegatingHttpResponse(this, content, originCall.e()));
    }
}
