/*
 * Checks that SessionRefreshService sends anna's device location to the server on a one-minute
 * beat, only while a screen keeps the app in the foreground, and at once when the screen turns on.
 * Time is moved with the main looper's clock. The server's stored latitude for anna is read under
 * the store lock, and settle makes sure no request is still under way before a test asserts that
 * nothing changed.
 */
package com.velvetia.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.activity.ComponentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SessionRefreshServiceTest {
    private StubServer server;
    private VelvetiaApp app;
    private LocationManager locationManager;

    @Before
    public void setUp() {
        server = TestServer.fresh();
        app = TestServer.login("anna", "anna123");
        // The location permissions are granted before the service starts, so reading the last
        // known location is allowed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // the device was last located in Munich; anna's server location is Berlin
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location(48.137, 11.575));
    }

    @After
    public void tearDown() {
        TestServer.end();
    }

    @Test
    public void refreshesTheSessionEveryMinuteWithTheDeviceLocation() {
        TestServer.open(ComponentActivity.class, null);
        TestServer.service(SessionRefreshService.class, null);

        // Half a minute in, no refresh is due yet, so after settle the server still holds the
        // seeded Berlin latitude 52.52.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        TestServer.settle();
        assertEquals(52.52, annasServerLatitude(), 0.001);

        // At 60 s the periodic refresh sends the Munich location, 48.137.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        TestServer.waitFor(() -> Math.abs(annasServerLatitude() - 48.137) < 0.001);
        assertEquals(48.137, annasServerLatitude(), 0.001);

        // asked for a fresh fix (as the radar does), the device moves to Hamburg; switching the screen
        // on refreshes at once
        app.sendBroadcast(new Intent("com.velvetia.android.intent.action.FETCH_LOCATION"));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(locationManager).simulateLocation(location(53.551, 9.994));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        TestServer.waitFor(() -> Math.abs(annasServerLatitude() - 53.551) < 0.001);
        assertEquals(53.551, annasServerLatitude(), 0.001);
    }

    @Test
    public void sendsNoRefreshWhileTheAppIsInTheBackground() {
        // The screen is paused and stopped before the service is created, so the app is already in
        // the background when the timer runs.
        TestServer.open(ComponentActivity.class, null).pause().stop();
        TestServer.service(SessionRefreshService.class, null);

        // 61 s covers one full period; settle waits out any request before the latitude is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        TestServer.settle();
        assertEquals(52.52, annasServerLatitude(), 0.001);
    }

    private double annasServerLatitude() {
        synchronized (server.store) {
            return server.store.users.get(1).lat;
        }
    }

    private static Location location(double lat, double lon) {
        Location l = new Location(LocationManager.NETWORK_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        // The location is stamped with the current wall-clock time.
        l.setTime(System.currentTimeMillis());
        return l;
    }
}
