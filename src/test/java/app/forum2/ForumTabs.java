/*
 * Clears the static fragment fields by reflection so that each test builds its tab fragments anew.
 * It then starts the main screen and selects a tab by its index in the tab row.
 */
package app.forum2;

import android.content.Intent;
import android.view.ViewGroup;

import com.velvetia.android.ProfileTabView;
import com.velvetia.android.R;
import com.velvetia.android.TestServer;
import com.velvetia.android.VelvetiaApp;

import org.robolectric.android.controller.ActivityController;

/** Opens a tab of the main screen with fresh forum tab fragments, as in a newly started app. */
final class ForumTabs {
    private ForumTabs() {
    }

    static ActivityController<ProfileTabView> open(VelvetiaApp app, int tab) {
        try {
            for (Class<?> c : new Class<?>[] {ForumMainFragment.class, ForumTopsFragment.class, ForumStreamFragment.class}) {
                // ForumStreamFragment keeps its shared object in holder and the other two keep
                // theirs in instance; all are static, hence the null target in set.
                java.lang.reflect.Field shared = c.getDeclaredField(c == ForumStreamFragment.class ? "holder" : "instance");
                shared.setAccessible(true);
                shared.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test setup at once.
            throw new IllegalStateException(e);
        }
        ActivityController<ProfileTabView> main = TestServer.open(ProfileTabView.class, new Intent(app, ProfileTabView.class));
        ((ViewGroup) main.get().findViewById(R.id.profile_tabs)).getChildAt(tab).performClick();
        return main;
    }
}
