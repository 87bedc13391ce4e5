/*
 * Routes schedulers through optional replacement functions held in two volatile static fields.
 * scheduleCallable either calls the supplied Callable itself or hands it to the callable hook, and
 * rejects a null scheduler in both cases. hookScheduler passes an existing scheduler through the
 * scheduler hook when one is set. Failures from hooks or callables are rethrown via
 * ExceptionHelper.wrapOrThrow, which throws Errors and wraps checked exceptions in
 * RuntimeException.
 */
package scheduler.hooks;

import io.reactivex.internal.util.ExceptionHelper;

import io.reactivex.functions.Function;

import java.util.concurrent.Callable;

import io.reactivex.Scheduler;

public final class SchedulerHooks {
    private static volatile Function<Callable<Scheduler>, Scheduler> callableHook;
    private static volatile Function<Scheduler, Scheduler> schedulerHook;

    static <T, R> R applyHook(Function<T, R> hook, T value) {
        try {
            return hook.apply(value);
        } catch (Throwable th) {
            throw ExceptionHelper.wrapOrThrow(th);
        }
    }

    static Scheduler applyCallableHook(Function<Callable<Scheduler>, Scheduler> hook, Callable<Scheduler> schedulerCallable) {
        Scheduler scheduler = (Scheduler) applyHook(hook, schedulerCallable);
        if (scheduler != null) {
            return scheduler;
        }
        throw new NullPointerException("Scheduler Callable returned null");
    }

    /**
     * The null check sits inside the try, so its NullPointerException also passes through
     * wrapOrThrow, which hands runtime exceptions back unchanged.
     */
    static Scheduler callChecked(Callable<Scheduler> schedulerCallable) {
        try {
            Scheduler scheduler = schedulerCallable.call();
            if (scheduler != null) {
                return scheduler;
            }
            throw new NullPointerException("Scheduler Callable returned null");
        } catch (Throwable th) {
            throw ExceptionHelper.wrapOrThrow(th);
        }
    }

    public static Scheduler scheduleCallable(Callable<Scheduler> schedulerCallable) {
        if (schedulerCallable == null) {
            throw new NullPointerException("scheduler == null");
        }
        // Reading the volatile field once into a local keeps the null test and the call on the
        // same hook even if the field changes in between.
        Function<Callable<Scheduler>, Scheduler> hook = callableHook;
        return hook == null ? callChecked(schedulerCallable) : applyCallableHook(hook, schedulerCallable);
    }

    public static Scheduler hookScheduler(Scheduler actualScheduler) {
        if (actualScheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        Function<Scheduler, Scheduler> hook = schedulerHook;
        // The hook's result is returned as is, without the null check used on the callable path.
        return hook == null ? actualScheduler : (Scheduler) applyHook(hook, actualScheduler);
    }
}
