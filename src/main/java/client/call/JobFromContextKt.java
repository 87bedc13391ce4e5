package client.call;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.Job;

public final class JobFromContextKt {
    // the context element for the Job key, or the empty context when there is none
    public static final Object findJob(Continuation<? super CoroutineContext> $this$findJob) {
        // Reads only the continuation's context. The result is typed Object because it is either
        // the element or EmptyCoroutineContext.INSTANCE.
        Object element = (Job) $this$findJob.getContext().get(Job.Key);
        return element == null ? EmptyCoroutineContext.INSTANCE : element;
    }
}
