/*
 * Background service that keeps the server session alive. It also keeps the application's last
 * known location current. A main-thread Handler runs refreshTask every 60 s. Each run starts a
 * worker thread that refreshes the session only when a session id exists and the application's
 * boolean LiveData is true. Screen-on broadcasts, and activity-resume broadcasts arriving after
 * more than 60 s without a refresh, restart that cycle at once. Location listeners feed
 * onLocationChanged, which stores each fix in the application. A sticky restart with no session id
 * or key reauthenticates with the stored credentials.
 */
package com.velvetia.android;

import android.Manifest;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.core.content.ContextCompat;

import app.api2.ApiClient;

import app.util.CallerLogger;

public class SessionRefreshService extends Service implements LocationListener
{
	private VelvetiaApp app;
	private Handler handler;
	private ScreenStateReceiver screenReceiver;
	private ActivityResumeReceiver resumeReceiver;
	private FetchLocationReceiver fetchLocationReceiver;

	/**
	 * Guards against overlapping refresh threads. Only main-thread code sets it, and the worker
	 * clears it; volatile makes that clear visible to the main thread.
	 */
	private volatile boolean refreshing=false;
	
	private final int refreshIntervalMs = 60000; // trigger every so milliseconds
	/**
	 * Zero until the first refresh attempt, so isStale answers true before then.
	 */
	private long lastRefreshTime=0;

	private ApiClient sessionClient;
	private LocationManager locationManager;
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		this.handler=new Handler();
		// The first periodic refresh runs 60 s after creation; refreshTask then reschedules
		// itself.
		this.handler.postDelayed(this.refreshTask, refreshIntervalMs);
		this.app=(VelvetiaApp)this.getApplication();
		
		this.sessionClient=new ApiClient(this.app);
		
		final IntentFilter filter1=new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter1.addAction(Intent.ACTION_SCREEN_OFF);
		this.screenReceiver=new ScreenStateReceiver();
		registerReceiver(this.screenReceiver, filter1);
		
		final IntentFilter filter2=new IntentFilter("com.velvetia.android.intent.action.ACTIVITY_RESUME");
		this.resumeReceiver=new ActivityResumeReceiver();
		registerReceiver(this.resumeReceiver, filter2);
		
		final IntentFilter filter3=new IntentFilter("com.velvetia.android.intent.action.FETCH_LOCATION");
		this.fetchLocationReceiver=new FetchLocationReceiver();
	
		registerReceiver(this.fetchLocationReceiver, filter3);
		
		this.locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		 
		if (this.locationManager != null) {
			// true seeds the application's location from a provider's last known fix at start-up.
			requestLocation(true);
		}
};

	
	
	/**
	 * Runs reauthenticate on its own thread after a 1 s pause, swallowing any exception, so a
	 * failure leaves no trace.
	 */
	private void scheduleInitialRefresh()
	{
		new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    
                    SessionRefreshService.this.sessionClient.reauthenticate(SessionRefreshService.this.app.getDecryptedUsername(), SessionRefreshService.this.app.getDecryptedPassword());
                    
                    
                } catch (final Exception e) {
                
                }
            }
        }).start();
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (this.handler != null)
		{
			this.handler.removeCallbacks(this.refreshTask);
		}
		unregisterReceiver(this.screenReceiver);
		unregisterReceiver(this.resumeReceiver);
		unregisterReceiver(this.fetchLocationReceiver);
		
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
	}
	
	@Override
	public IBinder onBind(final Intent arg0)
	{
		return null;
	}
	
	/**
	 * Starts at most one worker at a time; a call made while a refresh is running is dropped, not
	 * queued.
	 */
	private void refreshSession()
	{
		if (!this.refreshing)
		{
			this.refreshing=true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					try
					{
						// Nothing happens without a non-empty session id, and the server call runs
						// only when the LiveData value is true.
						if(SessionRefreshService.this.app!=null
								&& SessionRefreshService.this.app.getSessionId()!=null
								&& !SessionRefreshService.this.app.getSessionId().equals(""))
						{
							if(SessionRefreshService.this.app.getBooleanLiveData()!=null)
							{
								if(SessionRefreshService.this.app.getBooleanLiveData().getValue()!=null)
								{
									if(SessionRefreshService.this.app.getBooleanLiveData().getValue()) {
										
										(new CallerLogger()).logCallerInfo(Thread.currentThread(), "Refreshing Session");
										try
										{
											final boolean refreshResult=SessionRefreshService.this.sessionClient.refreshSession(SessionRefreshService.this.app.getSessionId(), SessionRefreshService.this.app.getLastLocationCoordinates());
											(new CallerLogger()).logCallerInfo(Thread.currentThread(), "Session refreshed : " + refreshResult);
										}
										catch(Exception e)
										{
											(new CallerLogger()).logCallerInfo(Thread.currentThread(), "Error refreshing session");
										}
										// Set whether the call succeeded or threw, so a failed
										// attempt also resets the staleness clock.
										SessionRefreshService.this.lastRefreshTime=System.currentTimeMillis();
									}

								}
								else
								{
									(new CallerLogger()).logCallerInfo(Thread.currentThread(), "isInForeground value is null");
								}
							}
							else
							{
								(new CallerLogger()).logCallerInfo(Thread.currentThread(), "isInForeground object is null");
							}
							
						}
					}catch(Exception eRefereshSession)
					{
						(new CallerLogger()).logCallerError(Thread.currentThread(), "isInForeground catch", eRefereshSession);
					}
					// Cleared after every outcome, including caught exceptions, so the next tick
					// can start a new worker.
					SessionRefreshService.this.refreshing=false;
				}
			}).start();
		}
	}
	
	/**
	 * Each run reposts itself 60 s ahead, so callers that post it early must remove the pending
	 * copy first to keep a single chain.
	 */
	private Runnable refreshTask=new Runnable() {
		@Override
		public void run() {
			SessionRefreshService.this.refreshSession();
			SessionRefreshService.this.handler.postDelayed(SessionRefreshService.this.refreshTask, SessionRefreshService.this.refreshIntervalMs);
		}
	};
	
	private class ScreenStateReceiver extends BroadcastReceiver{
		private boolean screenOn;
		
		@Override
		public void onReceive(final Context context, final Intent intent)
		{
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF))
			{
				this.screenOn=false;
			}
			else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON))
			{
				this.screenOn=true;
			}
			// screenOn keeps its old value for any other action, but only the two screen actions
			// are registered. Only a screen-on restarts the cycle.
			if (this.screenOn)
			{
				if (SessionRefreshService.this.handler != null)
				{
					// Removing first, then posting, runs a refresh now and moves the next periodic
					// one to 60 s from now.
					SessionRefreshService.this.handler.removeCallbacks(SessionRefreshService.this.refreshTask);
					SessionRefreshService.this.handler.post(SessionRefreshService.this.refreshTask);
				}
			}
		}
	}
	
	
	
	private class ActivityResumeReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(final Context context, final Intent intent)
		{
			if (intent.getAction().equals("com.velvetia.android.intent.action.ACTIVITY_RESUME"))
			{
				if (SessionRefreshService.this.handler != null)
				{
					// Example: last refresh at 0 s and a resume at 45 s does nothing; a resume at
					// 61 s refreshes at once.
					if (SessionRefreshService.this.isStale())
					{
						SessionRefreshService.this.handler.removeCallbacks(SessionRefreshService.this.refreshTask);
						SessionRefreshService.this.handler.post(SessionRefreshService.this.refreshTask);
					}
				}
			}
		}
	}
	
	private class FetchLocationReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(final Context context, final Intent intent)
		{
			if (intent.getAction().equals("com.velvetia.android.intent.action.FETCH_LOCATION"))
			{
				if (SessionRefreshService.this.locationManager != null)
				{
					try {
						// Removing the listener before requesting again stops the service from
						// registering twice with the same providers.
						SessionRefreshService.this.locationManager.removeUpdates(SessionRefreshService.this);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				// false skips seeding from a last known fix; only new updates arrive.
				SessionRefreshService.this.requestLocation(false);
			}
		}
	}
	
	private boolean isStale()
	{
		final long interval=System.currentTimeMillis() - this.lastRefreshTime;
		// Strictly greater, so exactly 60000 ms since the last refresh still counts as fresh.
		if (interval > this.refreshIntervalMs)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		Log.v("SessionRefreshService", "Location change: " + location.toString());
		app.setLastKnownLocation(location); 
	}

	@Override
	public void onProviderDisabled(String arg0) {
		Log.v("SessionRefreshService", "Disabled : " + arg0);
	}

	@Override
	public void onProviderEnabled(String arg0) {
		Log.v("SessionRefreshService", "Enabled : " + arg0);
	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
		Log.v("SessionRefreshService", "Status Changed : " + arg0 + ", Status : " + arg1);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		// A sticky service restarted by the system gets a null intent. Only that restart, with
		// neither a session id nor a session key, triggers reauthentication.
		if(intent == null) {
			if((app.getSessionId() == null || app.getSessionId().length() == 0) && (app.getSessionKey() == null || app.getSessionKey().length() == 0)) {
				this.scheduleInitialRefresh();
			}
		}
		// START_STICKY asks Android to recreate the service after it is killed, which leads to the
		// null-intent case above.
		return START_STICKY;
	}
	
	private void requestLocation(boolean setUp) {
		try {
			Log.d("SessionRefreshService","LocationListener" + setUp);
			
			// Listeners are registered only if fine or coarse location is granted; otherwise the
			// application is asked to request fine location and no updates start.
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED 
							&& ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) { 
				Log.d("SessionRefreshService","joned checkPermission");
				VelvetiaApp app = (VelvetiaApp) SessionRefreshService.this.getApplication();
				
				if(app!=null) app.requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, 1);
				else Log.d("SessionRefreshService","Error setting VelvetiaApp in SessionRefreshService");
				
				return;
			} 
			try {
				// GPS updates at most every 120000 ms (2 minutes) with no minimum distance.
				this.locationManager.requestLocationUpdates(
						LocationManager.GPS_PROVIDER, 1*2*60*1000, 0, this);
			} catch (SecurityException | IllegalArgumentException e) {
				Log.d("SessionRefreshService","Error starting GPS location listener", e);
			}
			try { 
				// Network updates at most every 60000 ms. When this registration throws
				// IllegalArgumentException, seeding falls back to the GPS last known fix.
				this.locationManager.requestLocationUpdates(
						LocationManager.NETWORK_PROVIDER, 1*60*1000, 0, this);
				if(setUp) this.app.setLastKnownLocation(locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
			} catch (IllegalArgumentException e) {
				Log.d("SessionRefreshService","Error starting network location listener", e);
				if(setUp) this.app.setLastKnownLocation(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
}
