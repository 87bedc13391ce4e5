/*
 * A single shared empty outgoing body whose content length is zero and which prints as a fixed
 * name.
 */
package app.http;

import io.ktor.http.content.OutgoingContent;

public final class EmptyContent extends OutgoingContent.NoContent {
    private static final long contentLength;
    public static final EmptyContent INSTANCE;

    static {
        contentLength = 0L;
        INSTANCE = new EmptyContent();
    }

    /**
     * Private, so INSTANCE is the only object.
     */
    private EmptyContent() {
    }

    @Override
    public Long getContentLength() {
        return contentLength;
    }

    @Override
    public String toString() {
        return "EmptyContent";
    }
}
