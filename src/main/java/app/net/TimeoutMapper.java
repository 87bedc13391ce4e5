package app.net;

import io.ktor.client.request.HttpRequestData;

import io.ktor.client.plugins.HttpTimeoutKt;
import io.ktor.utils.io.ByteChannel;
import io.ktor.utils.io.ByteChannelKt;

import io.ktor.util.ThrowableKt;

import kotlin.jvm.functions.Function1;

import java.net.SocketTimeoutException;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TimeoutMapper {

    public static final ByteChannel mapSocketTimeout(final HttpRequestData request) {
        Intrinsics.checkNotNullParameter(request, "request");
        // Converts socket timeouts on the channel into the request's timeout exception.
        final class TimeoutConverter extends Lambda<Throwable> implements Function1<Throwable, Throwable> {
            @Override
            public final Throwable invoke(Throwable th) {
                // Only when getRootCause(th) is a SocketTimeoutException is th replaced by
                // SocketTimeoutException(request, th); anything else, including null, is returned
                // unchanged.
                return (th != null ? ThrowableKt.getRootCause(th) : null) instanceof SocketTimeoutException ? HttpTimeoutKt.SocketTimeoutException(request, th) : th;
            }

            TimeoutConverter() {
                super(1);
            }
        }
        return ByteChannelKt.ByteChannel(false, new TimeoutConverter());
    }
}
