/*
 * Drives the event screens end to end against the test backend: the upcoming and past tabs,
 * search, the event detail page, the create-event form, and applying to an event followed by its
 * QR code. Each test seeds data with backendCall or createEvent, opens an activity through the
 * base-class helpers, and polls with waitUntil until the asynchronous replies have filled the
 * lists. Several screens read static fields such as Config.CURRENT_TAG, Config.SELECTED_PAGE and
 * AppConstants.EVENT_ID, so those are set before the activity starts. decode reads a QR image back
 * to text, and setDate and setTime confirm picker dialogs and then drain the main looper.
 */
package com.zaltevel;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.hbb20.CountryCodePicker;
import com.zaltevel.Activity.DisplayQrActivity;
import com.zaltevel.Activity.ItemActivity;
import com.zaltevel.Activity.NavigationDrawerActivity;
import com.zaltevel.Fragment.DisplayQrFragment;
import com.zaltevel.Fragment.EventDetailFragment;
import com.zaltevel.Fragment.EventFragment;
import com.zaltevel.Fragment.SearchFragment;
import com.zaltevel.Utils.AppConstants;
import com.zaltevel.Utils.Config;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.Locale;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EventJobsTest extends AppTestCase {

    /**
     * The name is put into the form body as it is, so it must already be form-encoded;
     * "Tech+Summit" is stored and shown as "Tech Summit". The date has no zero padding: March 5 is
     * sent as year-3-5.
     */
    private void createEvent(String name, LocalDate start) throws Exception {
        String date = start.getYear() + "-" + start.getMonthValue() + "-" + start.getDayOfMonth();
        // %2B encodes "+" in the phone number and images%5B0%5D encodes "images[0]".
        backendCall("createevent", "user_id=2&event_name=" + name + "&description=Talks&event_organizar_name=Baraka&phone_number=%2B255713000111"
                + "&address=Mlimani+City&start_date=" + date + "&end_date=" + date + "&start_time=09:00&end_time=12:00"
                + "&facebook=&instagram=&whatsapp=&logo_image=seed-festival.png&images%5B0%5D=seed-festival.png");
    }

    @Test
    public void upcomingAndPastTabsSplitTheEventsByTheBackendsDate() throws Exception {
        // An event that started three days ago should only appear in the past tab.
        createEvent("Tech+Summit", LocalDate.now().minusDays(3));
        // An event without pictures shows too, with the placeholder.
        LocalDate fair = LocalDate.now().plusDays(60);
        String date = fair.getYear() + "-" + fair.getMonthValue() + "-" + fair.getDayOfMonth();
        // Only the name, address and dates are sent, so every other field is left empty.
        backendCall("createevent", "user_id=2&event_name=Book+Fair&address=Posta&start_date=" + date + "&end_date=" + date);
        NavigationDrawerActivity drawer = drawer("1", "2", "1");
        View upcoming = drawer.findViewById(R.id.rv_eventlist);
        View past = drawer.findViewById(R.id.rv_pasteventlist);
        // Upcoming expects two rows: the festival, which the test does not create, and the book
        // fair. Past expects one row, the summit.
        waitUntil("both lists", () -> rows(upcoming) == 2 && rows(past) == 1);
        // The festival is 30 days out and the fair 60, so the fair being row 1 shows that upcoming
        // events are sorted by start date, earliest first.
        assertEquals("Book Fair", text(row(upcoming, 1), R.id.tv_eventname));
        assertEquals("UpComing", ((ViewPager) drawer.findViewById(R.id.pager)).getAdapter().getPageTitle(0));
        View row = row(upcoming, 0);
        LocalDate festival = LocalDate.now().plusDays(30);
        assertEquals("Harbour Food Festival", text(row, R.id.tv_eventname));
        assertEquals("Kivukoni Front, Dar es Salaam", text(row, R.id.tv_eventadd));
        // The day of month is zero-padded to two digits, so the 7th shows as "07".
        assertEquals(String.format(Locale.ROOT, "%02d", festival.getDayOfMonth()), text(row, R.id.tv_eventdate));
        // The weekday is the abbreviation for the default locale, computed from the festival date
        // at local midnight.
        assertEquals(new SimpleDateFormat("EE").format(java.util.Date.from(festival.atStartOfDay(ZoneId.systemDefault()).toInstant())), text(row, R.id.tv_eventday));
        assertEquals("Tech Summit", text(row(past, 0), R.id.tv_eventname));

        // A business owner can apply only to an event reached from the upcoming list.
        row(past, 0).performClick();
        // Clicking a row in the past tab records "past", and the detail screen then hides the
        // apply button.
        assertEquals("past", Config.SELECTED_PAGE);
        ItemActivity detail = follow(drawer, ItemActivity.class);
        waitUntil("the event", () -> text(detail, R.id.tv_eventname).equals("Tech Summit"));
        assertEquals(View.GONE, detail.findViewById(R.id.btn_applyevent).getVisibility());
    }

    @Test
    public void searchFiltersAllEventsByNameAndOpensOne() throws Exception {
        createEvent("Tech+Summit", LocalDate.now().plusDays(5));
        NavigationDrawerActivity drawer = drawer("2", "1", "");
        click(drawer, R.id.ll_toolbar_search);
        ItemActivity search = follow(drawer, ItemActivity.class);
        // The toolbar search opens ItemActivity showing SearchFragment.
        assertTrue(shownFragment(search) instanceof SearchFragment);
        View list = search.findViewById(R.id.rv_eventlist);
        // The search starts with every event: the festival and the summit.
        waitUntil("all events", () -> rows(list) == 2);
        ((SearchView) search.findViewById(R.id.searchView)).setQuery("TECHX", false);
        // A query that matches nothing leaves zero rows and shows the no-item view.
        waitUntil("no match", () -> rows(list) == 0 && search.findViewById(R.id.noitem).getVisibility() == View.VISIBLE);
        ((SearchView) search.findViewById(R.id.searchView)).setQuery("TECH", false);
        // Matching is case-insensitive, since "TECH" finds "Tech Summit". The no-item view is then
        // INVISIBLE rather than GONE.
        waitUntil("the filtered list", () -> rows(list) == 1 && search.findViewById(R.id.noitem).getVisibility() == View.INVISIBLE);
        View row = row(list, 0);
        assertEquals("Tech Summit", text(row, R.id.tv_search_name));
        ((SearchView) search.findViewById(R.id.searchView)).setQuery("", false);
        // Clearing the query brings back the full list.
        waitUntil("the reloaded list", () -> rows(list) == 2);
        ((SearchView) search.findViewById(R.id.searchView)).setQuery("summit", false);
        // "summit" matches in the middle of the name, so the filter is a substring match, not a
        // prefix match.
        waitUntil("the filtered list", () -> rows(list) == 1);
        row(list, 0).performClick();
        ItemActivity detail = follow(search, ItemActivity.class);
        assertTrue(shownFragment(detail) instanceof EventDetailFragment);
        waitUntil("the event", () -> text(detail, R.id.tv_eventname).equals("Tech Summit"));
    }

    @Test
    public void eventDetailShowsFieldsBusinessesLinksAndShareText() throws Exception {
        String visitor = verifiedUser("3", "visitor@smartevent.test", "Neema", "Said");
        loggedInAs(visitor, "3", "");
        // ItemActivity decides what to show from these static fields, so they must be set before
        // it starts; they also keep their values between tests.
        AppConstants.EVENT_ID = "1";
        Config.CURRENT_TAG = "eventdetail";
        Config.SELECTED_PAGE = "upcoming";
        ItemActivity detail = start(ItemActivity.class);
        View screen = detail.findViewById(android.R.id.content);
        waitUntil("the event", () -> text(screen, R.id.tv_eventname).equals("Harbour Food Festival"));
        assertEquals("Baraka Mushi", text(screen, R.id.organizer_name));
        assertEquals("10:00", text(screen, R.id.tv_starttime));
        assertEquals("+255713000111", text(screen, R.id.tv_detail_phn));
        // The festival has one linked business, which gives both the count and the single pager
        // page.
        assertEquals("1", text(screen, R.id.tv_noofbusiness));
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.viewpager)).getAdapter().getCount());
        // A visitor (role "3") never sees the apply button, even on an upcoming event.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_applyevent).getVisibility());

        click(detail, R.id.iv_fb);
        // A stored Facebook link opens as an ACTION_VIEW intent on that URL.
        Intent link = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://facebook.com/harbourfoodfestival", link.getDataString());
        click(detail, R.id.iv_insta);
        // An empty Instagram link produces a popup instead of an intent.
        assertEquals("Instagram Link Not Available", popup().getContentText());

        click(detail, R.id.pencil);
        // The share intent is started asynchronously, so the test waits until one is queued.
        waitUntil("the share text", () -> shadowOf(detail).peekNextStartedActivity() != null);
        // The started intent is a chooser; the share intent itself is inside it under
        // EXTRA_INTENT.
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Upcoming on Smart Event+: Harbour Food Festival"));

        // Tapping the first linked business switches the screen to business detail for business
        // "1".
        row(detail.findViewById(R.id.category_list), 0).performClick();
        assertEquals("businessdetail", Config.CURRENT_TAG);
        assertEquals("1", AppConstants.BUSINESS_ID);

        // A link that no app can open is reported instead of closing the app.
        LocalDate day = LocalDate.now().plusDays(5);
        String date = day.getYear() + "-" + day.getMonthValue() + "-" + day.getDayOfMonth();
        // This Facebook link has no scheme, so no activity can resolve it once unresolvable
        // intents are checked.
        backendCall("createevent", "user_id=2&event_name=Book+Fair&facebook=facebook.com%2Fbookfair&start_date=" + date + "&end_date=" + date);
        JSONArray events = backendCall("upcomingevents", "").getJSONArray("data");
        // The new event's id is found by name; if several events share the name, the last match
        // wins.
        for (int i = 0; i < events.length(); i++) {
            if (events.getJSONObject(i).getString("event_name").equals("Book Fair")) {
                AppConstants.EVENT_ID = events.getJSONObject(i).getString("event_id");
            }
        }
        Config.CURRENT_TAG = "eventdetail";
        ItemActivity fair = start(ItemActivity.class);
        waitUntil("the event", () -> text(fair, R.id.tv_eventname).equals("Book Fair"));
        // With activity checking on, Robolectric throws ActivityNotFoundException for an intent
        // nothing can handle; the app must catch it and show a toast.
        shadowOf(app).checkActivities(true);
        click(fair, R.id.iv_fb);
        assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void organizerCreatesAnEventThatThenShowsInTheUpcomingList() throws Exception {
        NavigationDrawerActivity drawer = drawer("2", "1", "");
        open(drawer, R.id.nav_createevent);
        // Submitting before anything is filled checks the logo first.
        click(drawer, R.id.btn_eventcreate);
        SweetAlertDialog noLogo = popup();
        assertEquals("add logo image", noLogo.getContentText());
        pressOk(noLogo);

        click(drawer, R.id.iv_open_gallery);
        pick(drawer, picture("logo.png"));
        waitForProgress();
        // While unreadable replies are on, the image upload fails, and the failure must be
        // reported to the user.
        unreadableReplies(true);
        click(drawer, R.id.ll_addeventimg);
        // Option 1 of the dialog leads to the image picker.
        choose(1);
        pick(drawer, picture("stage.png"));
        assertFailureReported();
        unreadableReplies(false);
        click(drawer, R.id.ll_addeventimg);
        choose(1);
        // Two images picked at once give two rows in the image list.
        pick(drawer, picture("stage.png"), picture("crowd.png"));
        waitUntil("the uploaded images", () -> rows(drawer.findViewById(R.id.rv_crate_imgaes)) == 2);

        click(drawer, R.id.btn_eventcreate);
        // With images present, the next check is the empty event name.
        assertEquals("please enter event name", ((TextInputLayout) drawer.findViewById(R.id.eventname_text_input_layout)).getError());
        type(drawer, R.id.et_eventname, "Jazz Night");
        type(drawer, R.id.et_eventadd, "Slipway, Dar es Salaam");
        type(drawer, R.id.et_eventdes, "Live jazz by the sea");
        type(drawer, R.id.et_eventorganizername, "Baraka Mushi");

        click(drawer, R.id.et_eventstartdate);
        DatePickerDialog startDate = (DatePickerDialog) latestDialog();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 0);
        // The earliest selectable date must be no earlier than tomorrow. Only the hour is cleared,
        // so the bound is tomorrow at hour 0 with the current minutes.
        assertTrue(startDate.getDatePicker().getMinDate() >= tomorrow.getTimeInMillis());
        LocalDate day = LocalDate.now().plusDays(10);
        setDate(startDate, day);
        click(drawer, R.id.et_eventenddate);
        setDate((DatePickerDialog) latestDialog(), day);
        click(drawer, R.id.et_eventtime);
        setTime((TimePickerDialog) latestDialog(), 12, 30);
        click(drawer, R.id.et_eventendtime);
        // 12:30 to 13:10 is 40 minutes, under the 60 minute minimum, so a bottom dialog opens
        // instead of accepting the end time.
        setTime((TimePickerDialog) latestDialog(), 13, 10);
        Dialog bottom = latestDialog();
        assertEquals("Event should be minimum 1 hour.", ((TextView) bottom.findViewById(R.id.tv_label_1)).getText().toString());
        bottom.dismiss();
        click(drawer, R.id.et_eventtime);
        setTime((TimePickerDialog) latestDialog(), 11, 15);
        click(drawer, R.id.et_eventendtime);
        // 11:15 to 12:45 is 90 minutes, so the end time is accepted and written into the field.
        setTime((TimePickerDialog) latestDialog(), 12, 45);
        assertEquals("12:45", ((TextView) drawer.findViewById(R.id.et_eventendtime)).getText().toString());

        click(drawer, R.id.btn_eventcreate);
        // With all other fields filled, the missing phone number is the last check.
        assertEquals("Please Enter valid phone number", ((TextInputLayout) drawer.findViewById(R.id.phn_text_input_layout)).getError());
        ((CountryCodePicker) drawer.findViewById(R.id.regcountryCodeHolder)).setCountryForPhoneCode(255);
        type(drawer, R.id.et_phn, "754123456");
        unreadableReplies(true);
        click(drawer, R.id.btn_eventcreate);
        // A failed create request is reported, and the form stays open for another try.
        assertFailureReported();
        unreadableReplies(false);
        click(drawer, R.id.btn_eventcreate);
        assertEquals("Event Jazz Night created", popup().getContentText());
        // After a successful create the drawer switches back to the event list.
        assertTrue(shownFragment(drawer) instanceof EventFragment);
        View upcoming = drawer.findViewById(R.id.rv_eventlist);
        waitUntil("the new event", () -> rows(upcoming) == 2);
        // The new event is 10 days out, before the festival at 30 days, so it is row 0.
        assertEquals("Jazz Night", text(row(upcoming, 0), R.id.tv_eventname));
    }

    @Test
    public void ownerAppliesAndMyEventsShowsPendingAndTheApprovedOnesQrCode() throws Exception {
        createEvent("Tech+Summit", LocalDate.now().plusDays(5));
        NavigationDrawerActivity drawer = drawer("1", "2", "1");
        View upcoming = drawer.findViewById(R.id.rv_eventlist);
        waitUntil("the upcoming list", () -> rows(upcoming) == 2);
        // An empty past list sets no adapter, so its answer is given half a second to arrive.
        RecyclerView past = drawer.findViewById(R.id.rv_pasteventlist);
        long answered = System.currentTimeMillis() + 500;
        waitUntil("the past list", () -> past.getAdapter() != null || System.currentTimeMillis() > answered);
        // The no-item view sits next to the past list inside the same parent.
        assertEquals("no past events", View.VISIBLE, ((View) past.getParent()).findViewById(R.id.noitem).getVisibility());
        row(upcoming, 0).performClick();
        ItemActivity detail = follow(drawer, ItemActivity.class);
        waitUntil("the event", () -> text(detail, R.id.tv_eventname).equals("Tech Summit"));
        // A business owner (role "2") on an upcoming event sees the apply button.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_applyevent).getVisibility());
        click(detail, R.id.btn_applyevent);
        SweetAlertDialog applied = popup();
        assertEquals("Applied to Tech Summit: waiting for the organizer's approval", applied.getContentText());
        pressOk(applied);
        // Confirming the popup closes the detail activity.
        assertTrue(detail.isFinishing());

        open(drawer, R.id.nav_myevent);
        View mine = drawer.findViewById(R.id.rv_myeventlist);
        // My events shows two applications: the approved one first, then the pending one.
        waitUntil("my events", () -> rows(mine) == 2);
        View approved = row(mine, 0);
        View pending = row(mine, 1);
        assertEquals("Approve", text(approved, R.id.bstatus));
        assertEquals("Pending", text(pending, R.id.bstatus));
        // Only an approved application shows the QR button.
        assertEquals(View.GONE, pending.findViewById(R.id.btn_generate).getVisibility());
        approved.findViewById(R.id.btn_generate).performClick();
        ItemActivity qr = follow(drawer, ItemActivity.class);
        assertTrue(shownFragment(qr) instanceof DisplayQrFragment);
        // The QR image encodes the text "1".
        assertEquals("1", decode(qr.findViewById(R.id.iv_qrcode)));

        // With this tag, ItemActivity hands over to DisplayQrActivity, which shows the same code.
        Config.CURRENT_TAG = "Qrcode";
        DisplayQrActivity own = follow(start(ItemActivity.class), DisplayQrActivity.class);
        assertEquals("1", decode(own.findViewById(R.id.iv_qrcode)));

        // An owner who has applied nowhere is told so.
        String owner = backendCall("userregistration", "fname=Zawadi&lname=Kimaro&email=baker@smartevent.test&password=secret1&user_type=2")
                .getString("user_id");
        // A new owner with a business but no applications should get an empty My Events list.
        String business = backendCall("createbusiness", "user_id=" + owner + "&company_name=Zawadi+Bakery&description=Bread&facebook=&instagram="
                + "&whatsapp=&logo_image=seed-coffee-logo.png&images%5B0%5D=seed-coffee-shop.png").getString("business_id");
        NavigationDrawerActivity newcomer = open(drawer(owner, "2", business), R.id.nav_myevent);
        waitUntil("the empty list", () -> newcomer.findViewById(R.id.noitem).getVisibility() == View.VISIBLE);
    }

    /**
     * Decodes the QR code in an ImageView. It throws ClassCastException if the drawable is not a
     * BitmapDrawable, and the zxing NotFoundException if no code is found.
     */
    private String decode(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // One ARGB int per pixel, so a 300 by 300 bitmap fills 90000 entries, copied row by row
        // with the bitmap width as stride.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    private void setDate(DatePickerDialog dialog, LocalDate date) {
        // DatePickerDialog months start at zero, so March (3) is passed as 2.
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        // Pressing the positive button sends the date to the app's listener; idling the looper
        // runs any work it posted before the test checks the result.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * The hour is on the 24-hour clock, so 13 means 1 pm.
     */
    private void setTime(TimePickerDialog dialog, int hour, int minute) {
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }
}
