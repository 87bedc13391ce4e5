/*
 * Background service that, every three hours on its own HandlerThread, asks the API for the
 * session's payment status and copies it into the application object. A paid status sets the
 * foreground and tutorial flags and stores purchase and expiry dates; any other answer clears
 * them. The runnable reschedules itself after every run, so polling continues until onDestroy
 * removes it and stops the thread.
 */
package com.velvetia.android;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

import app.api2.ApiClient;

import app.util.CallerLogger;

public class PaymentStatusPollingService extends Service {

	/**
	 * 3 * 3600 = 10,800 seconds; multiplied by 1000 this gives 10,800,000 ms, which fits in an
	 * int.
	 */
	private final int refreshIntervalSeconds = 3 * (60 * 60);
	private final HandlerThread worker = new HandlerThread("PaymentStatusPollingService");
	private Handler handler;

	private Runnable refreshTask = new Runnable() {
		@Override
		public void run() {

			VelvetiaApp app = (VelvetiaApp) getApplication();
			// With no session id, or an empty one, no request is made, but the task still
			// reschedules itself below.
			if (app.getSessionId() != null) {
				if (!app.getSessionId().equals("")) {
					ApiClient velvetiaApi = new ApiClient(app);

					try {
						JSONObject result = velvetiaApi.getPaymentStatus(app.getSessionId());

						// optBoolean returns false when the key is absent, so a response without
						// "plus_status" takes the clearing branch.
						if (result.optBoolean("plus_status")) {
							app.setAppInForeground(true);
							app.setTutorialShown(true);

							SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							// If either date fails to parse, the flags above stay set but the
							// stored dates are left as they were; optString returns "" for a
							// missing key, which also fails to parse.
							try {
								Date purchaseTime = formatter.parse(result.optString("plus_purchase_time"));
								Date expireTime = formatter.parse(result.optString("plus_expires_time"));
								app.setSessionDates(purchaseTime, expireTime);
							} catch (ParseException e) {
								new CallerLogger().logCallerError(Thread.currentThread(),
										"ERROR DATE FORMAT error converting dates", e);
							}

						} else {
							app.setAppInForeground(false);
							app.setTutorialShown(false);
							app.setSessionDates(null, null);
						}
						new CallerLogger().logCallerInfo(Thread.currentThread(),
								"payment status service - refreshExecuted");
					} catch (Exception e) {
						new CallerLogger()
								.logCallerError(Thread.currentThread(),
										"payment status service - Some exception happened refreshing payment status",
										e);
					}
				}
			}
			// Runs after success and failure alike, keeping the three-hour cycle going.
			handler.postDelayed(refreshTask, refreshIntervalSeconds * 1000);
		}
	};

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The HTTP call must not run on the main thread.
		worker.start();
		// The Handler is bound to the worker thread's Looper, so refreshTask runs there and not on
		// the main thread.
		handler = new Handler(worker.getLooper());
		// The first check waits a full interval, so nothing is polled right after the service
		// starts.
		handler.postDelayed(refreshTask, refreshIntervalSeconds * 1000);
	}

	@Override
	public void onDestroy() {
		// handler is only null if onCreate never ran, in which case there is nothing to cancel or
		// stop.
		if (this.handler != null) {
			this.handler.removeCallbacks(refreshTask);
			worker.quit();
		}
		super.onDestroy();
	}
}
