/*
 * Exercises the radar tab, the first tab of the main screen, which lists users near the device's
 * last known location in a grid. setUp starts a fresh stub server, logs in as anna and grants both
 * location permissions. Each test then sets or leaves out a network location with deviceAt before
 * openMainScreen. Because server answers and pictures arrive on background threads, tests poll
 * with settle, which moves the main looper's clock forward between short real sleeps until a
 * condition holds or the real-time limit passes.
 */
package app.forum2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvetia.android.ProfileTabView;
import com.velvetia.android.PurchaseRestoreActivity;
import com.velvetia.android.R;
import com.velvetia.android.SessionRefreshService;
import com.velvetia.android.TestServer;
import com.velvetia.android.UserProfileView;
import com.velvetia.android.VelvetiaApp;

import app.api2.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.Store;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RadarTabTest {
    private StubServer server;
    private VelvetiaApp app;
    private LocationManager locationManager;
    private ProfileTabView screen;

    @Before
    public void setUp() {
        server = TestServer.fresh();
        app = TestServer.login("anna", "anna123");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Opens the main screen (radar tab first) as Login does; Android creates the session service it starts. */
    private void openMainScreen() {
        screen = TestServer.open(ProfileTabView.class, null).get();
        // Takes the first service intent the screen recorded, which must name
        // SessionRefreshService, and delivers one start command to a service built from it (flags
        // 0, start id 1).
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(SessionRefreshService.class.getName(), service.getComponent().getClassName());
        TestServer.service(SessionRefreshService.class, service).startCommand(0, 1);
    }

    @After
    public void tearDown() {
        TestServer.end();
    }

    private void deviceAt(double lat, double lon) {
        // The fix goes under the network provider, the same provider whose last known location is
        // set.
        Location l = new Location(LocationManager.NETWORK_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, l);
    }

    /**
     * Looked up on every call because screen is replaced by each openMainScreen.
     */
    private RecyclerView list() {
        return screen.findViewById(R.id.radar_recyclerview);
    }

    /** The grid shows its rows with their pictures (a row whose picture isn't in yet has none). */
    private boolean shown() {
        // A row whose ImageView holds no drawable, another kind of drawable, or a BitmapDrawable
        // without a bitmap makes the grid count as not shown yet.
        for (int i = 0; i < list().getChildCount(); i++) {
            Drawable picture = ((ImageView) list().getChildAt(i).findViewById(R.id.imageView)).getDrawable();
            if (!(picture instanceof BitmapDrawable) || ((BitmapDrawable) picture).getBitmap() == null) return false;
        }
        // An empty grid also counts as not shown, so settle keeps waiting until at least one row
        // is laid out.
        return list().getChildCount() > 0;
    }

    private String description() {
        TextView descr = screen.findViewById(R.id.settingsDescr);
        // A hidden description reads as the empty string, so a hidden stale text never matches.
        return descr.getVisibility() == View.VISIBLE ? descr.getText().toString() : "";
    }

    /** Runs the main looper (its clock too, for layout frames) while background work answers, at most ms. */
    private static void settle(BooleanSupplier done, long ms) {
        long end = System.currentTimeMillis() + ms;
        // Each pass moves the looper clock 50 ms and sleeps 20 ms of real time; the limit ms is
        // measured in real time, not looper time.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Returns early on interruption and leaves the caller's assertions to decide.
                return;
            }
        }
    }

    @Test
    public void listsNearbyUsersWithNameAndStatusAndATapOpensTheProfile() {
        deviceAt(52.5219, 13.4132);
        openMainScreen();
        settle(this::shown, 30000);
        // The two seeded users near the device fill the grid, bea at position 0 and carla at 1.
        assertEquals(2, list().getChildCount());

        RecyclerView.ViewHolder bea = list().findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder carla = list().findViewHolderForAdapterPosition(1);
        assertEquals("bea", ((TextView) bea.itemView.findViewById(R.id.txtUserName)).getText().toString());
        assertEquals("carla", ((TextView) carla.itemView.findViewById(R.id.txtUserName)).getText().toString());
        // Status icons are checked by the drawable resource each background was created from.
        assertEquals(R.drawable.status_brb, shadowOf(bea.itemView.findViewById(R.id.imgStatus).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.status_busy, shadowOf(carla.itemView.findViewById(R.id.imgStatus).getBackground()).getCreatedFromResId());

        // Tapping a picture starts the profile screen with that user's id and name as extras.
        bea.itemView.findViewById(R.id.imageView).performClick();
        Intent profile = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserProfileView.class.getName(), profile.getComponent().getClassName());
        assertEquals(2, profile.getIntExtra("userID", 0));
        assertEquals("bea", profile.getStringExtra("username"));
    }

    @Test
    public void withoutALocationShowsTheWaitingText() {
        openMainScreen();
        TestServer.settle();
        // With no last known location set, the tab shows the waiting text and an empty grid.
        assertEquals(app.getString(R.string.WAITING_FOR_LOCATION), description());
        assertEquals(0, list().getAdapter().getItemCount());
    }

    @Test
    public void withNobodyNearbyShowsNoUsersFound() {
        deviceAt(48.137, 11.575); // Munich: more than 100 km from Berlin and Potsdam
        openMainScreen();
        settle(() -> description().equals(app.getString(R.string.NO_USERS_FOUND)), 30000);
        assertEquals(app.getString(R.string.NO_USERS_FOUND), description());
        assertEquals(0, list().getAdapter().getItemCount());
        // The progress bar is hidden once the empty result is in.
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());
    }

    /** Puts n more users (bea's picture) into the server, all within a few km of Berlin's centre. */
    private void addUsersNearBerlin(int n) {
        synchronized (server.store) {
            for (int i = 0; i < n; i++) {
                Store.User u = new Store.User();
                // Ids run 500 to 542 for n = 43; latitudes run 52.500 to 52.542 in steps of 0.001,
                // all at longitude 13.40.
                u.id = 500 + i;
                u.name = "user" + i;
                u.mail = u.name + "@example.org";
                u.pass = "pw";
                u.headline = "";
                u.city = "Berlin";
                u.mainPic = "102";
                u.lat = 52.50 + i * 0.001;
                u.lon = 13.40;
                server.store.users.put(u.id, u);
            }
        }
    }

    @Test
    public void nonPremiumSeesFortyUsersThenThePurchaseScreen() {
        addUsersNearBerlin(43);
        deviceAt(52.5219, 13.4132);
        openMainScreen();
        settle(this::shown, 30000);
        // The 2 seeded plus 43 added users make 45 nearby, but a non-premium account gets only 40
        // rows.
        assertEquals(40, list().getAdapter().getItemCount());

        // Scrolling to the last of the 40 rows is what starts the purchase screen, with radarFlag
        // "activeR".
        list().smoothScrollToPosition(39);
        settle(() -> shadowOf(screen).peekNextStartedActivity() != null, 30000);
        Intent purchase = shadowOf(screen).getNextStartedActivity();
        assertEquals(PurchaseRestoreActivity.class.getName(), purchase.getComponent().getClassName());
        assertEquals("activeR", purchase.getStringExtra("radarFlag"));
    }

    @Test
    public void premiumSeesEveryNearbyUser() {
        addUsersNearBerlin(43);
        // Marks user 1 paid, then logs in again so the app holds a session issued after that
        // change.
        server.store.setPaid(1);
        new ApiClient(app).login("anna", "anna123");
        deviceAt(52.5219, 13.4132);
        openMainScreen();
        settle(this::shown, 30000);
        // All 45 nearby users are listed: the 2 seeded and the 43 added.
        assertEquals(45, list().getAdapter().getItemCount());
    }
}
