/*
 * Checks the navigation drawer for three user roles: which menu items it shows, in what order, and
 * which screen each one opens. checkDrawer starts the drawer activity through the base class's
 * drawer helper with a user id, role and business id. It collects the item ids that are visible,
 * leaving out logout, and compares them with the expected list. It then opens each item in turn
 * and checks the class of the fragment that is shown. The test also pins the full list of drawer
 * titles.
 */
package com.zaltevel;

import android.support.design.widget.NavigationView;
import android.view.Menu;

import com.zaltevel.Activity.NavigationDrawerActivity;
import com.zaltevel.Fragment.AboutUSFragment;
import com.zaltevel.Fragment.BusinessFragment;
import com.zaltevel.Fragment.ChatFragment;
import com.zaltevel.Fragment.ContactUsFragment;
import com.zaltevel.Fragment.CreateEventFragment;
import com.zaltevel.Fragment.EventFragment;
import com.zaltevel.Fragment.FavouriteFragment;
import com.zaltevel.Fragment.MyBusinessFragment;
import com.zaltevel.Fragment.MyEventFragment;
import com.zaltevel.Fragment.ProfileFragment;
import com.zaltevel.Fragment.QrcodeFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class DrawerTest extends AppTestCase {

    /** Opens the drawer of a role and checks which items it shows and the screen each opens. */
    private void checkDrawer(String user, String role, String business, int[] items, Class<?>[] screens) {
        NavigationDrawerActivity drawer = drawer(user, role, business);
        Menu menu = ((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu();
        List<Integer> visible = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            // Logout is left out so that no expected list has to name it, whether it is shown or
            // not.
            if (menu.getItem(i).isVisible() && menu.getItem(i).getItemId() != R.id.nav_logout) {
                visible.add(menu.getItem(i).getItemId());
            }
        }
        List<Integer> expected = new ArrayList<>();
        for (int item : items) {
            expected.add(item);
        }
        // List equality compares order as well as contents, so the menu must show the items in the
        // same order as the array.
        assertEquals(expected, visible);
        for (int i = 0; i < items.length; i++) {
            open(drawer, items[i]);
            assertEquals(screens[i], shownFragment(drawer).getClass());
        }
    }

    @Test
    public void eachRoleSeesItsItemsAndEachOpensItsScreen() throws Exception {
        // Role "1" with an empty business id gets the create-event item but none of the business
        // or chat items.
        checkDrawer("2", "1", "",
                new int[]{R.id.nav_showevent, R.id.nav_createevent, R.id.nav_showbusiness, R.id.nav_contactus, R.id.nav_about, R.id.nav_profile},
                new Class<?>[]{EventFragment.class, CreateEventFragment.class, BusinessFragment.class, ContactUsFragment.class, AboutUSFragment.class, ProfileFragment.class});
        checkDrawer("1", "2", "1",
                new int[]{R.id.nav_showevent, R.id.nav_showbusiness, R.id.nav_mybusiness, R.id.nav_myevent, R.id.nav_chat, R.id.nav_contactus, R.id.nav_about, R.id.nav_profile},
                new Class<?>[]{EventFragment.class, BusinessFragment.class, MyBusinessFragment.class, MyEventFragment.class, ChatFragment.class, ContactUsFragment.class, AboutUSFragment.class, ProfileFragment.class});
        // The visitor is registered and verified first; the returned id is what logs it in.
        String visitor = verifiedUser("3", "visitor@smartevent.test", "Neema", "Said");
        checkDrawer(visitor, "3", "",
                new int[]{R.id.nav_showevent, R.id.nav_showbusiness, R.id.nav_qrcode, R.id.nav_favourite, R.id.nav_chat, R.id.nav_contactus, R.id.nav_about, R.id.nav_profile},
                new Class<?>[]{EventFragment.class, BusinessFragment.class, QrcodeFragment.class, FavouriteFragment.class, ChatFragment.class, ContactUsFragment.class, AboutUSFragment.class, ProfileFragment.class});
        // The title array has 11 entries and is compared in order, covering every labelled item
        // across the three roles.
        assertEquals(Arrays.asList("Events", "Create Event", "Businesses", "My Business", "My Events", "QR Code", "Favourites", "Chats", "Contact Us", "About Us", "Profile"),
                Arrays.asList(app.getResources().getStringArray(R.array.nav_item_activity_event_titles)));
    }
}
