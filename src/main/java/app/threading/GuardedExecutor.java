package app.threading;

import java.util.concurrent.Executor;

/**
 * An {@link Executor} that can also report whether the caller is on the main thread.
 */
public interface GuardedExecutor extends Executor
{
	/**
	 * Answers for the thread making the call, at the moment of the call.
	 */
	boolean isMainThread();
}
