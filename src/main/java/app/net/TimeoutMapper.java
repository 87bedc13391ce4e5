package app.net;

import c8.d_2;

import io.ktor.client.plugins.g_2;
import io.ktor.utils.io.c_2;
import io.ktor.utils.io.e_2;

import j8.z_2;

import ja.l_2;

import java.net.SocketTimeoutException;

import ka.Intrinsics;
import ka.Lambda;

public final class TimeoutMapper {

    public static final c_2 mapSocketTimeout(final d_2 request) {
        Intrinsics.f(request, "request");
        // Converts socket timeouts on the channel into the request's timeout exception.
        final class TimeoutConverter extends Lambda<Throwable> implements l_2<Throwable, Throwable> {
            @Override
            public final Throwable j(Throwable th) {
                // Only when z_2.a(th) is a SocketTimeoutException is th replaced by g_2.b(request,
                // th); anything else, including null, is returned unchanged.
                return (th != null ? z_2.a(th) : null) instanceof SocketTimeoutException ? g_2.b(request, th) : th;
            }

            TimeoutConverter() {
                super(1);
            }
        }
        return e_2.d(false, new TimeoutConverter(), 1, null);
    }
}
