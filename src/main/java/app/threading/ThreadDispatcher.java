/*
 * Interface that supplies a main-thread Executor and a WorkManager SerialExecutor; its default
 * post method relies only on getExecutor.
 */
package app.threading;

import java.util.concurrent.Executor;

import androidx.work.impl.utils.SerialExecutor;

/**
 * Gives the main-thread executor and the serial background executor; post runs a command on the
 * serial one.
 */
public interface ThreadDispatcher
{
	Executor getMainExecutor();

	default void post(Runnable command) {
		getExecutor().execute(command);
	}

	SerialExecutor getExecutor();
}
