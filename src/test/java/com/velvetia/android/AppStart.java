/*
 * Runs the app end to end for a person reading the printed output: it starts the stub server and
 * prints its URL, lets the splash screen start Login, logs in with typed credentials, then builds
 * the main screen from the activity Login started and opens one more tab. Each screen reached is
 * printed by show as the texts of its visible TextViews in depth-first order.
 */
package com.velvetia.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The README's start command (not part of the test run): the stub server, then the app from its
 * launcher LoginSplash under Robolectric, logging in as a seeded user; prints each screen reached
 * and the main screen's "Top threads" tab.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        System.out.println("stub server: " + TestServer.fresh().baseUrl());
        Activity screen = Robolectric.buildActivity(LoginSplash.class).setup().get();
        show(screen);
        // Two seconds of looper time let the splash start Login; that intent then builds the Login
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Login login = (Login) Robolectric.buildActivity(Login.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        show(login);
        ((EditText) login.findViewById(R.id.loginUsername)).setText("anna");
        ((EditText) login.findViewById(R.id.loginPassword)).setText("anna123");
        login.findViewById(R.id.btnLogin).performClick();
        // A one-element array lets the lambda keep the intent it found for use after the wait.
        Intent[] next = new Intent[1];
        TestServer.waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        // If login started no activity within the wait, the main-screen steps are skipped.
        if (next[0] != null) {
            Activity main = Robolectric.buildActivity(ProfileTabView.class, next[0]).setup().get();
            TestServer.settle();
            show(main);
            // the "Top threads" tab, opened once: it lists the threads with no refresh tap
            ((ViewGroup) main.findViewById(R.id.profile_tabs)).getChildAt(3).performClick();
            TestServer.waitFor(() -> main.findViewById(R.id.tab_forum_tops_progress).getVisibility() == View.GONE);
            TestServer.settle();
            show(main);
        }
    }

    private static void show(Activity screen) {
        StringBuilder texts = new StringBuilder();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("== " + screen.getClass().getSimpleName() + ":" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // A view that is not VISIBLE hides its whole subtree, so nothing beneath it is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews too, so labels and typed text are included; empty
        // texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
