package client.call;

import ba.Continuation;
import ba.CoroutineContext;
import ba.EmptyCoroutineContext;

public final class JobFromContextKt {
    // the context element for the eb.a_2 key, or the empty context when there is none
    public static final Object findJob(Continuation<? super CoroutineContext> $this$findJob) {
        // Reads only the continuation's context. The result is typed Object because it is either
        // the element or EmptyCoroutineContext.h.
        Object element = (eb.a_2) $this$findJob.getContext().k(eb.a_2.j);
        return element == null ? EmptyCoroutineContext.h : element;
    }
}
