package com.zaltevel;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;

import com.zaltevel.Activity.LoginActivity;
import com.zaltevel.Activity.NavigationDrawerActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AccountJobsTest extends AppTestCase {

    @Test
    public void launcherOpensTheLoginScreen() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        LoginActivity login = start(LoginActivity.class);
        assertTrue(login.findViewById(R.id.btn_login).isShown());
    }

    @Test
    public void organizerLogsInToTheOrganizerDrawer() {
        LoginActivity login = login("organizer@smartevent.test", "organizer123");
        NavigationDrawerActivity drawer = follow(login, NavigationDrawerActivity.class);
        NavigationView nav = drawer.findViewById(R.id.nav_view);
        assertTrue(nav.getMenu().findItem(R.id.nav_createevent).isVisible());
        assertTrue(!nav.getMenu().findItem(R.id.nav_favourite).isVisible());
    }
}
