package client.call;

import io.ktor.utils.io.ByteReadChannel;

import io.ktor.client.HttpClient;

import io.ktor.client.call.HttpClientCall;

/**
 * Call that reuses the origin call's request and response but serves its body from content.
 */
public final class ContentReplacedCall extends HttpClientCall {
    public ContentReplacedCall(HttpClient client, ByteReadChannel content, HttpClientCall originCall) {
        super(client);
        setRequest(new DelegatingHttpRequest(this, originCall.getRequest()));
        setResponse(new DelegatingHttpResponse(this, content, originCall.getResponse()));
    }
}
