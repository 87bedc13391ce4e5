/*
 * Holds one extension helper that digs the real failure out of cancellation wrappers and never
 * returns null.
 */
package app.http;

import java.util.concurrent.CancellationException;

import kotlin.jvm.internal.Intrinsics;

public final class ThrowableKt {
    // Unwraps nested cancellation exceptions down to the first cause that is not one.
    public static final Throwable rootCause(Throwable $this$rootCause) {
        Intrinsics.checkNotNullParameter($this$rootCause, "<this>");
        Throwable current;
        for(current = $this$rootCause; current instanceof CancellationException; current = ((CancellationException) current).getCause()) {
            CancellationException cancellationException = (CancellationException)current;
            // A cause that points to itself would loop forever, so the starting throwable is
            // returned instead.
            if (Intrinsics.areEqual(current, cancellationException.getCause())) {
                return $this$rootCause;
            }
        }

        // A cancellation wrapping an IOException yields that IOException; one with no cause ends
        // at null and yields the input.
        return current != null ? current : $this$rootCause;
    }
}
