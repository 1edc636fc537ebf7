/*
 * Drives business screens end to end against the backend that AppTestCase starts for each test:
 * creating a business on a first login, listing and filtering businesses, the detail screen's
 * links and chat, liking and unliking, QR scanning and editing. Fixtures come from direct backend
 * calls (verifiedUser, backendCall) or from a login stored in preferences. Each test then drives
 * real activities, following the intents they start and waiting on the main looper. Failure paths
 * point the app at a server that answers with a non-JSON page through unreadableReplies, check the
 * popup with assertFailureReported, and switch back before the retry.
 */
package com.zaltevel;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.zaltevel.Activity.CeateBusinessActivity2;
import com.zaltevel.Activity.ChatRoomActivity;
import com.zaltevel.Activity.ItemActivity;
import com.zaltevel.Activity.NavigationDrawerActivity;
import com.zaltevel.Activity.QrCodeActivity;
import com.zaltevel.Fragment.BusinessDetailFragment;
import com.zaltevel.Fragment.EditBusinessFragment;
import com.zaltevel.Fragment.SearchFragment;
import com.zaltevel.Utils.AppConstants;
import com.zaltevel.Utils.Config;
import com.zaltevel.Utils.Preference;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BusinessJobsTest extends AppTestCase {

    /**
     * Registers and verifies a second user of type 2 and creates a business for them by a direct
     * backend call, naming logo and image by upload file name, so that list screens show two
     * businesses; returns the new business id.
     */
    private String secondBusiness() throws Exception {
        String owner = verifiedUser("2", "baker@smartevent.test", "Zawadi", "Kimaro");
        return backendCall("createbusiness", "user_id=" + owner + "&company_name=Zawadi+Bakery&description=Bread&facebook=&instagram=&whatsapp="
                + "&logo_image=seed-coffee-logo.png&images%5B0%5D=seed-coffee-shop.png").getString("business_id");
    }

    /**
     * Depth-first search of a view tree for a TextView whose text equals the string exactly. The
     * loop condition also guards the cast, so a leaf view ends the loop at once.
     */
    private boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void ownersFirstLoginCreatesTheBusinessThenGoesStraightToTheDrawer() throws Exception {
        // verifiedUser only makes the account; logging in with it must lead to the business
        // creation screen rather than the drawer, which follow asserts.
        verifiedUser("2", "new.owner@smartevent.test", "Daudi", "Massawe");
        CeateBusinessActivity2 create = follow(login("new.owner@smartevent.test", "secret1"), CeateBusinessActivity2.class);
        // A submit with nothing filled stops at the missing logo before any text field is checked.
        click(create, R.id.btn_businesscreate);
        SweetAlertDialog noLogo = popup();
        assertEquals("add logo image", noLogo.getContentText());
        pressOk(noLogo);
        click(create, R.id.iv_open_gallery);
        // Picking a logo starts an upload, so its progress dialog must close before the next
        // click.
        pick(create, picture("logo.png"));
        waitForProgress();

        // With a logo but no name, the error shows on the name's input layout rather than in a
        // popup.
        click(create, R.id.btn_businesscreate);
        assertEquals("enter company name", ((TextInputLayout) create.findViewById(R.id.company_text_input_layout)).getError());
        type(create, R.id.et_companyname, "Daudi Tailors");
        type(create, R.id.et_companydes, "Suits made to measure");
        type(create, R.id.et_companyfb, "facebook.com/dauditailors");
        type(create, R.id.et_companyinsta, "https://instagram.com/dauditailors");
        type(create, R.id.et_companywp, "https://wa.me/255754000111");
        // Only the Facebook link lacks a scheme while the other two start with https, so only that
        // field's layout gets the error.
        click(create, R.id.btn_businesscreate);
        assertEquals("enter company facebook link  must start with the https:// Or http://",
                ((TextInputLayout) create.findViewById(R.id.companyfb_text_input_layout)).getError());
        type(create, R.id.et_companyfb, "https://facebook.com/dauditailors");
        // Retyping the field clears the error without another submit, so the link is checked as it
        // changes.
        assertNull("a corrected link clears its error", ((TextInputLayout) create.findViewById(R.id.companyfb_text_input_layout)).getError());
        click(create, R.id.btn_businesscreate);
        // With every field valid, the missing business images are reported in a plain dialog's
        // message view, not a SweetAlert popup.
        assertEquals("Please Add Images", ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString());

        // choose(1) takes the second entry of the list dialog; a null file makes
        // MediaStoreProvider answer with no path, which the screen reports with a toast.
        click(create, R.id.ll_addbissimg);
        choose(1);
        pick(create, (File) null);
        assertEquals("Could not read the picked image", ShadowToast.getTextOfLatestToast());
        waitForProgress();
        click(create, R.id.ll_addbissimg);
        choose(1);
        pick(create, picture("shop.png"));
        waitUntil("the uploaded image", () -> rows(create.findViewById(R.id.rv_businessimg)) == 1);
        // The first complete submit goes to the non-JSON server and must end in the failure popup;
        // the same form then succeeds against the backend.
        unreadableReplies(true);
        click(create, R.id.btn_businesscreate);
        assertFailureReported();
        unreadableReplies(false);
        click(create, R.id.btn_businesscreate);
        SweetAlertDialog created = popup();
        assertEquals("Business Daudi Tailors created", created.getContentText());
        pressOk(created);
        // OK on the success popup starts the drawer; the business id the screen stored is then
        // read back from the backend to check its name and single image.
        follow(create, NavigationDrawerActivity.class);
        String business = Preference.getString(app, "businessid");
        JSONObject stored = backendCall("mybusiness", "business_id=" + business).getJSONObject("data");
        assertEquals("Daudi Tailors", stored.getString("company_name"));
        assertEquals(1, stored.getJSONArray("images").length());

        // A second login of the same user goes straight to the drawer and keeps the stored
        // business id.
        follow(login("new.owner@smartevent.test", "secret1"), NavigationDrawerActivity.class);
        assertEquals(business, Preference.getString(app, "businessid"));
    }

    @Test
    public void businessListFiltersByNameAndOpensTheDetail() throws Exception {
        // With the extra business the list holds two rows; the first row's owner name must match
        // the backend's own business.
        secondBusiness();
        String visitor = verifiedUser("3", "visitor@smartevent.test", "Neema", "Said");
        NavigationDrawerActivity drawer = open(drawer(visitor, "3", ""), R.id.nav_showbusiness);
        View list = drawer.findViewById(R.id.rv_businesslist);
        waitUntil("the businesses", () -> rows(list) == 2);
        assertEquals("Amina", text(row(list, 0), R.id.tv_business_owner));
        SearchView query = drawer.findViewById(R.id.searchView);
        // setQuery with submit false filters as the text changes; a query that matches nothing
        // empties the list and shows the empty-state view.
        query.setQuery("bakeryx", false);
        waitUntil("no match", () -> rows(list) == 0 && drawer.findViewById(R.id.ll_noitem).getVisibility() == View.VISIBLE);
        assertEquals("No Business Found", text(drawer, R.id.tv_noitem));
        query.setQuery("bakery", false);
        // On a match the empty-state view goes INVISIBLE, not GONE, and the wait checks exactly
        // that.
        waitUntil("the filtered list", () -> rows(list) == 1 && drawer.findViewById(R.id.ll_noitem).getVisibility() == View.INVISIBLE);
        assertEquals("Zawadi Bakery", text(row(list, 0), R.id.tv_business_name));
        // Clicking the row's main layout starts ItemActivity with the detail fragment in its
        // frame.
        row(list, 0).findViewById(R.id.ll_main).performClick();

        ItemActivity detail = follow(drawer, ItemActivity.class);
        assertTrue(shownFragment(detail) instanceof BusinessDetailFragment);
        View screen = detail.findViewById(android.R.id.content);
        waitUntil("the business", () -> text(screen, R.id.tv_businessname).equals("Zawadi Bakery"));
        assertEquals("Zawadi", text(screen, R.id.owner_name));
        assertEquals("baker@smartevent.test", text(screen, R.id.tv_businessemail));
        assertEquals("+255754111222", text(screen, R.id.tv_businessphn));
        // The pager holds one page, the single image given when the business was created.
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.viewpager)).getAdapter().getCount());
        // The business was created with an empty whatsapp field, so this icon gives a popup
        // instead of opening a link.
        click(detail, R.id.iv_wp);
        assertEquals("WhatsApp Link Not Available", popup().getContentText());

        // The started intent carries the share intent in EXTRA_INTENT, as a chooser does; its text
        // lists both business names in list order.
        click(detail, R.id.pencil);
        waitUntil("the share text", () -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Discover local businesses on Smart Event+: Kilimanjaro Coffee House, Zawadi Bakery", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void businessDetailLinksOpenAndTheChatIconOpensTheOwnersChat() throws Exception {
        String visitor = verifiedUser("3", "visitor@smartevent.test", "Neema", "Said");
        // Opens the detail screen without the drawer by setting the globals the screen reads:
        // business id 1 and the businessdetail tag.
        loggedInAs(visitor, "3", "");
        AppConstants.BUSINESS_ID = "1";
        Config.CURRENT_TAG = "businessdetail";
        ItemActivity detail = start(ItemActivity.class);
        waitUntil("the business", () -> text(detail, R.id.tv_businessname).equals("Kilimanjaro Coffee House"));
        // click idles the looper, so the view intent is already recorded when it is read.
        click(detail, R.id.iv_insta);
        Intent link = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://instagram.com/kilimanjarocoffeehouse", link.getDataString());
        click(detail, R.id.iv_chat);
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), chat.getComponent().getClassName());
        // The expected chat id joins 1 and the visitor's id as chat_1_<visitor id>.
        assertEquals("chat_1_" + visitor, chat.getStringExtra("CHAT_ID"));
        assertEquals("1", chat.getStringExtra("USER_ID"));
        assertEquals("Kilimanjaro Coffee House", chat.getStringExtra("NAME"));
    }

    @Test
    public void visitorLikesAndUnlikesABusinessAndSearchesFromFavourites() throws Exception {
        secondBusiness();
        String visitor = verifiedUser("3", "visitor@smartevent.test", "Neema", "Said");
        NavigationDrawerActivity drawer = open(drawer(visitor, "3", ""), R.id.nav_showbusiness);
        View list = drawer.findViewById(R.id.rv_businesslist);
        waitUntil("the businesses", () -> rows(list) == 2);
        ((SearchView) drawer.findViewById(R.id.searchView)).setQuery("kili", false);
        // Filtering to one row keeps row 0 the same business through the reloads below.
        waitUntil("the filtered list", () -> rows(list) == 1);
        // A like answered with non-JSON must report the failure and leave the icon unselected.
        unreadableReplies(true);
        row(list, 0).findViewById(R.id.iv_like).performClick();
        assertFailureReported();
        assertFalse("a failed like is not shown", row(list, 0).findViewById(R.id.iv_like).isSelected());
        unreadableReplies(false);
        // The old adapter is kept so that the wait can tell the reload, which sets a new adapter,
        // from the list it replaced.
        RecyclerView.Adapter<?> beforeLike = ((RecyclerView) list).getAdapter();
        row(list, 0).findViewById(R.id.iv_like).performClick();
        // The reload (a new adapter) keeps the query that is still in the box.
        waitUntil("the reloaded list", () -> backendCall("favouritelist", "user_id=" + visitor).getJSONArray("data").length() == 1
                && ((RecyclerView) list).getAdapter() != beforeLike && rows(list) == 1 && row(list, 0).findViewById(R.id.iv_like).isSelected());

        // Removed on another device meanwhile: the unlike is refused, and the row shows the like again.
        backendCall("removefavourite", "favourite_id=" + backendCall("favouritelist", "user_id=" + visitor)
                .getJSONArray("data").getJSONObject(0).getString("favourite_id"));
        // The row still shows liked, but the favourite is gone on the backend, so the unlike is
        // refused, the failure popup comes and the icon stays selected.
        row(list, 0).findViewById(R.id.iv_like).performClick();
        assertFailureReported();
        assertTrue(row(list, 0).findViewById(R.id.iv_like).isSelected());
        // The favourite is added back directly so that the favourites screen has one entry.
        backendCall("addfavourite", "user_id=" + visitor + "&business_id=1");

        open(drawer, R.id.nav_favourite);
        View favourites = drawer.findViewById(R.id.rv_favouritebusinesslist);
        waitUntil("the favourites", () -> rows(favourites) == 1);
        assertEquals("Kilimanjaro Coffee House", text(row(favourites, 0), R.id.tv_business_name));
        SearchView query = drawer.findViewById(R.id.searchView);
        query.setQuery("bakery", false);
        // This screen's empty-state view is noitem, not ll_noitem as on the business list.
        waitUntil("no match", () -> rows(favourites) == 0 && drawer.findViewById(R.id.noitem).getVisibility() == View.VISIBLE);
        query.setQuery("kili", false);
        waitUntil("the match", () -> rows(favourites) == 1 && drawer.findViewById(R.id.noitem).getVisibility() == View.INVISIBLE);

        // The toolbar search sets the global tag to businesssearch before it starts ItemActivity,
        // which then shows SearchFragment.
        click(drawer, R.id.ll_toolbar_search);
        assertEquals("businesssearch", Config.CURRENT_TAG);
        assertTrue(shownFragment(follow(drawer, ItemActivity.class)) instanceof SearchFragment);

        // Unliking from the favourites screen removes the only row and brings back the empty-state
        // view.
        row(favourites, 0).findViewById(R.id.iv_like).performClick();
        waitUntil("the emptied favourites", () -> rows(favourites) == 0);
        assertEquals(View.VISIBLE, drawer.findViewById(R.id.noitem).getVisibility());
    }

    @Test
    public void scannedBusinessIdIsAddedToFavouritesAndOpens() throws Exception {
        String visitor = verifiedUser("3", "visitor@smartevent.test", "Neema", "Said");
        NavigationDrawerActivity drawer = open(drawer(visitor, "3", ""), R.id.nav_qrcode);
        // With the camera denied, the scan button must first ask for it; Robolectric records that
        // request as a started ACTION_REQUEST_PERMISSIONS intent.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        click(drawer, R.id.btn_scan);
        assertEquals("the camera is asked for first", PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(drawer).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest asked = shadowOf(drawer).getLastRequestedPermission();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The grant is delivered by calling onRequestPermissionsResult with the recorded request
        // code and permissions, after granting them on the application.
        drawer.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(getMainLooper()).idle();
        // The confirmation text is found anywhere under the decor view through shows, as no view
        // id is used for it.
        assertTrue("the screen confirms the grant", shows(drawer.getWindow().getDecorView(), "Permission Granted, Now you can access location data and camera."));
        click(drawer, R.id.btn_scan);
        QrCodeActivity scanner = follow(drawer, QrCodeActivity.class);

        // handleResult gets a decoded Result directly instead of a camera frame; text that is not
        // a business id gives the invalid-code popup.
        scanner.handleResult(new Result("not a business", null, null, BarcodeFormat.QR_CODE));
        SweetAlertDialog invalid = popup();
        assertEquals("Invalid Qr Code", invalid.getContentText());
        pressOk(invalid);

        // Text 1 becomes business id 1: the scanner stores it in AppConstants.BUSINESS_ID, opens
        // the detail screen and adds the business to the visitor's favourites.
        scanner.handleResult(new Result("1", null, null, BarcodeFormat.QR_CODE));
        ItemActivity detail = follow(scanner, ItemActivity.class);
        assertEquals("1", AppConstants.BUSINESS_ID);
        assertTrue(shownFragment(detail) instanceof BusinessDetailFragment);
        assertEquals("1", backendCall("favouritelist", "user_id=" + visitor).getJSONArray("data").getJSONObject(0)
                .getJSONObject("business").getString("business_id"));
    }

    @Test
    public void ownerEditsTheBusinessAndTheChangesShowOnReturn() throws Exception {
        // Stores a login as user 1 of type 2 with business 1, one the backend already holds, and
        // opens its business page.
        NavigationDrawerActivity drawer = open(drawer("1", "2", "1"), R.id.nav_mybusiness);
        waitUntil("my business", () -> text(drawer, R.id.et_companyname).equals("Kilimanjaro Coffee House"));
        waitUntil("its images", () -> rows(drawer.findViewById(R.id.rv_mybusiness)) == 1);
        click(drawer, R.id.iv_pencil);
        ItemActivity edit = follow(drawer, ItemActivity.class);
        assertTrue(shownFragment(edit) instanceof EditBusinessFragment);
        assertEquals("Amina", text(edit, R.id.et_fullname));
        assertEquals("https://wa.me/255712345678", text(edit, R.id.et_editwp));
        View images = edit.findViewById(R.id.rv_edit_images);
        // Removing the only image empties the list, so the update is refused with the plain Please
        // Add Images dialog.
        row(images, 0).findViewById(R.id.iv_remove).performClick();
        assertEquals(0, rows(images));
        click(edit, R.id.btn_update);
        assertEquals("Please Add Images", ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString());

        // The profile-image picker gets a null file, which only shows a toast; waitForProgress
        // then lets any progress dialog close.
        click(edit, R.id.iv_edit_profile_image);
        pick(edit, (File) null);
        assertEquals("Could not read the picked image", ShadowToast.getTextOfLatestToast());
        waitForProgress();
        // An image upload answered with non-JSON reports failure; the retry picks two pictures,
        // which pick sends as ClipData, and both must appear as rows.
        unreadableReplies(true);
        click(edit, R.id.ll_editbissimg);
        choose(1);
        pick(edit, picture("terrace.png"));
        assertFailureReported();
        unreadableReplies(false);
        click(edit, R.id.ll_editbissimg);
        choose(1);
        pick(edit, picture("terrace.png"), picture("counter.png"));
        waitUntil("the uploaded images", () -> rows(edit.findViewById(R.id.rv_edit_images)) == 2);
        // The renamed business first fails on the non-JSON server, then saves, and the edit screen
        // finishes.
        type(edit, R.id.et_companyname, "Kilimanjaro Coffee & Tea");
        unreadableReplies(true);
        click(edit, R.id.btn_update);
        assertFailureReported();
        unreadableReplies(false);
        click(edit, R.id.btn_update);
        SweetAlertDialog saved = popup();
        assertEquals("Business updated", saved.getContentText());
        pressOk(saved);
        assertTrue(edit.isFinishing());

        // returnTo pauses and resumes the drawer as when the screen above closes, and the drawer
        // must then show the new name and both images.
        returnTo(drawer);
        waitUntil("the saved business", () -> text(drawer, R.id.et_companyname).equals("Kilimanjaro Coffee & Tea")
                && rows(drawer.findViewById(R.id.rv_mybusiness)) == 2);
        // The logo preference holds a full upload URL ending in the logo's file name, not the bare
        // name given at creation.
        assertTrue(Preference.getString(app, "logoimg").endsWith("/smartevent/uploads/seed-coffee-logo.png"));

        // An owner who gave no phone number opens the edit screen with the field empty.
        String owner = backendCall("userregistration", "fname=Zawadi&lname=Kimaro&email=nophone@smartevent.test&password=secret1&user_type=2")
                .getString("user_id");
        // The second owner registers without phone_no and is never verified, yet still gets a
        // business; its edit screen must show an empty phone field.
        String business = backendCall("createbusiness", "user_id=" + owner + "&company_name=Zawadi+Bakery&description=Bread&facebook=&instagram="
                + "&whatsapp=&logo_image=seed-coffee-logo.png&images%5B0%5D=seed-coffee-shop.png").getString("business_id");
        NavigationDrawerActivity second = open(drawer(owner, "2", business), R.id.nav_mybusiness);
        waitUntil("the business", () -> text(second, R.id.et_companyname).equals("Zawadi Bakery"));
        click(second, R.id.iv_pencil);
        assertEquals("", text(follow(second, ItemActivity.class), R.id.et_phn));
    }
}
