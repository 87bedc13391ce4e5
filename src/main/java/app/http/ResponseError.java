/*
 * Pairs an HTTP response with the throwable that arose with it; the constructor rejects null for
 * either and stores both in final fields.
 */
package app.http;

import io.ktor.client.statement.HttpResponse;

import kotlin.jvm.internal.Intrinsics;

public final class ResponseError {
    private final HttpResponse response;
    private final Throwable cause;

    public ResponseError(HttpResponse response, Throwable cause) {
        Intrinsics.checkNotNullParameter(response, "response");
        Intrinsics.checkNotNullParameter(cause, "cause");
        this.response = response;
        this.cause = cause;
    }
}
