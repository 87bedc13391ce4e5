/*
 * Builds a Headers value by running the caller's block on a new HeadersBuilder and then calling
 * build on it; a null block fails the not-null check first.
 */
package app.http;

import io.ktor.http.Headers;
import io.ktor.http.HeadersBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class HttpClientKt {

    public static final Headers build(Function1<? super HeadersBuilder, Unit> block) {
        Intrinsics.checkNotNullParameter(block, "block");
        final HeadersBuilder builder = new HeadersBuilder();
        block.invoke(builder);
        return builder.build();

    }
}
