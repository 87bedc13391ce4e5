package app.http;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class DispatcherKt {
    // The receiver and the name are only checked; the IO dispatcher is limited to the given parallelism.
    public static final CoroutineDispatcher limitedDispatcher(Dispatchers $this$limitedDispatcher, int parallelism, String dispatcherName) {
        Intrinsics.checkNotNullParameter($this$limitedDispatcher, "<this>");
        Intrinsics.checkNotNullParameter(dispatcherName, "dispatcherName");
        // limitedParallelism returns a new view over the shared IO pool on every call, so two
        // calls do not share one limit. A parallelism below 1 is rejected.
        return Dispatchers.getIO().limitedParallelism(parallelism, null);
    }
}
