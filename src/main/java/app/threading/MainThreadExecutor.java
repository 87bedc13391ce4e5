/*
 * Pairs a main-looper Handler executor for UI work with a SerialExecutor that runs tasks one at a
 * time on the supplied executor. The post method defers to the ThreadDispatcher default.
 */
package app.threading;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import androidx.work.impl.utils.SerialExecutor;

public class MainThreadExecutor implements ThreadDispatcher
{
	final Handler handler = new Handler(Looper.getMainLooper());
	private final SerialExecutor executor;
	private final Executor mainExecutor = new Executor() {
		@Override
		public void execute(Runnable command) {
			// Queues the command on the main thread's message loop and never runs it inline.
			handler.post(command);
		}
	};

	public MainThreadExecutor(Executor sourExecutor)
	{
		this.executor = new SerialExecutor(sourExecutor);
	}

	@Override
	public Executor getMainExecutor() {
		return mainExecutor;
	}

	@Override
	public void post(Runnable command) {
		ThreadDispatcher.super.post(command);
	}

	@Override
	public SerialExecutor getExecutor() {
		return executor;
	}
}
