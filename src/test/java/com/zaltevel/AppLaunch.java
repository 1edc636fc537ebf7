/*
 * Builds the login screen, fills in a fixed organizer account and clicks login, then runs the main
 * looper until the screen records a started activity. It builds that activity from the recorded
 * intent and, after a short pause, prints the drawer's toolbar title, its visible menu entries and
 * the package name. The run prints what the backend led to rather than asserting it.
 */
package com.zaltevel;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.MenuItem;
import android.widget.TextView;

import com.zaltevel.Activity.LoginActivity;
import com.zaltevel.Activity.NavigationDrawerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric against the backend that backend.url names (README, "Running
 * it"): LoginActivity, a login as the seeded organizer, and the screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLaunch {

    @Test
    public void startTheApp() throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        System.out.println("Started " + login.getLocalClassName() + " against " + System.getProperty("backend.url"));
        ((TextView) login.findViewById(R.id.et_uname)).setText("organizer@smartevent.test");
        ((TextView) login.findViewById(R.id.et_password)).setText("organizer123");
        login.findViewById(R.id.btn_login).performClick();
        Intent next = null;
        // Polls up to 500 times at 20 ms, about ten seconds in all; each idle of the looper can
        // deliver the login answer that starts the next screen.
        for (int i = 0; i < 500 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
            next = shadowOf(login).getNextStartedActivity();
        }
        if (next == null) {
            throw new AssertionError("no answer from " + System.getProperty("backend.url"));
        }
        NavigationDrawerActivity drawer = Robolectric.buildActivity(NavigationDrawerActivity.class, next).setup().get();
        // A fixed 50 × 20 ms run of the looper, about one second, lets the drawer's own startup
        // work finish before its title is read.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        System.out.println("Reached " + drawer.getLocalClassName() + ": " + ((TextView) drawer.findViewById(R.id.toolbar_title_tv)).getText());
        NavigationView nav = drawer.findViewById(R.id.nav_view);
        for (int i = 0; i < nav.getMenu().size(); i++) {
            MenuItem item = nav.getMenu().getItem(i);
            if (item.isVisible()) {
                System.out.println("  drawer: " + item.getTitle());
            }
        }
        System.out.println("  app: " + RuntimeEnvironment.getApplication().getPackageName());
    }
}
