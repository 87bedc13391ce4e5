package scheduler.hooks;

import c9.a_2;

import e9.e_2;

import java.util.concurrent.Callable;

import y8.r_2;

public final class SchedulerHooks {
    private static volatile e_2<Callable<r_2>, r_2> callableHook;
    private static volatile e_2<r_2, r_2> schedulerHook;

    static <T, R> R applyHook(e_2<T, R> hook, T value) {
        try {
            return hook.apply(value);
        } catch (Throwable th) {
            throw a_2.a(th);
        }
    }

    static r_2 applyCallableHook(e_2<Callable<r_2>, r_2> hook, Callable<r_2> schedulerCallable) {
        r_2 scheduler = (r_2) applyHook(hook, schedulerCallable);
        // A null from the hook is rejected with NullPointerException, the same as without a hook.
        if (scheduler != null) {
            return scheduler;
        }
        throw new NullPointerException("Scheduler Callable returned null");
    }

    static r_2 callChecked(Callable<r_2> schedulerCallable) {
        try {
            r_2 scheduler = schedulerCallable.call();
            if (scheduler != null) {
                return scheduler;
            }
            throw new NullPointerException("Scheduler Callable returned null");
        } catch (Throwable th) {
            throw a_2.a(th);
        }
    }

    public static r_2 scheduleCallable(Callable<r_2> schedulerCallable) {
        // A null argument is rejected before any hook runs.
        if (schedulerCallable == null) {
            throw new NullPointerException("scheduler == null");
        }
        // The volatile field is read once into a local, so a concurrent reset cannot null it
        // between the check and the call.
        e_2<Callable<r_2>, r_2> hook = callableHook;
        return hook == null ? callChecked(schedulerCallable) : applyCallableHook(hook, schedulerCallable);
    }

    public static r_2 hookScheduler(r_2 actualScheduler) {
        if (actualScheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        e_2<r_2, r_2> hook = schedulerHook;
        // A hook's null result is not checked here, unlike in scheduleCallable.
        return hook == null ? actualScheduler : (r_2) applyHook(hook, actualScheduler);
    }
}
