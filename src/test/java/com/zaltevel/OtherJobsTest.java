/*
 * Robolectric tests that drive the app's screens against the in-memory backend reachable as
 * `backend`. They cover chat between a visitor and a business owner, the about and contact texts,
 * push messages and the push token, missing network or server, unreadable replies, reuse of
 * recycled list rows, and the cancel button of a confirmation popup. Screens read static
 * selections (AppConstants.BUSINESS_ID, AppConstants.EVENT_ID, Config.CURRENT_TAG,
 * Config.SELECTED_PAGE), so each test sets these before it starts the ItemActivity that depends on
 * them. Replies arrive asynchronously, so every check on loaded content comes after a waitUntil.
 */
package com.zaltevel;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.DialogInterface;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.zaltevel.Activity.ChatRoomActivity;
import com.zaltevel.Activity.CeateBusinessActivity2;
import com.zaltevel.Activity.ForgotPasswordActivity;
import com.zaltevel.Activity.ItemActivity;
import com.zaltevel.Activity.LoginActivity;
import com.zaltevel.Activity.NavigationDrawerActivity;
import com.zaltevel.Activity.QrCodeActivity;
import com.zaltevel.Adapter.BusinessHorizontalAdapter;
import com.zaltevel.Adapter.ChatAdapter;
import com.zaltevel.Bean.BusinessHorizontalModel;
import com.zaltevel.Bean.Chat;
import com.zaltevel.Interface.DialogCallBackListner;
import com.zaltevel.Utils.AppConstants;
import com.zaltevel.Utils.Config;
import com.zaltevel.Utils.Firebase.MyFirebaseMessagingService;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import cn.pedant.SweetAlert.SweetAlertDialog;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static cn.pedant.SweetAlert.SweetAlertDialog.WARNING_TYPE;

public class OtherJobsTest extends AppTestCase {

    /**
     * Types a message into the room, presses send, and blocks until the message list holds
     * expectedRows rows. The room is returned so a call can be chained straight from follow(...).
     */
    private ChatRoomActivity send(ChatRoomActivity room, String message, int expectedRows) {
        type(room, R.id.et_message, message);
        click(room, R.id.btn_send);
        // The count is absolute rather than one more than before, so callers pass the total they
        // expect after this send, for example 2 for a reply in a room that already shows one
        // message.
        waitUntil("the sent message", () -> rows(room.findViewById(R.id.rv_messages)) == expectedRows);
        return room;
    }

    @Test
    public void visitorAndOwnerChatFromTheBusinessDetail() throws Exception {
        String visitor = verifiedUser("3", "visitor@smartevent.test", "Neema", "Said");
        loggedInAs(visitor, "3", "");
        // Both statics must be set before start, because ItemActivity picks the business and the
        // detail layout from them when it starts.
        AppConstants.BUSINESS_ID = "1";
        Config.CURRENT_TAG = "businessdetail";
        ItemActivity detail = start(ItemActivity.class);
        waitUntil("the business", () -> text(detail, R.id.tv_businessname).length() > 0);
        click(detail, R.id.iv_chat);
        // This is the first message in a new conversation, so the room is expected to show exactly
        // one row.
        ChatRoomActivity room = send(follow(detail, ChatRoomActivity.class), "Are you open on Sunday?", 1);
        assertEquals("Kilimanjaro Coffee House", text(room, R.id.tv_chat_name));
        // A message sent by the logged-in user appears only in the outgoing bubble of its row,
        // never in the incoming one.
        View sent = row(room.findViewById(R.id.rv_messages), 0);
        assertEquals(View.VISIBLE, sent.findViewById(R.id.ll_send_message).getVisibility());
        assertEquals(View.GONE, sent.findViewById(R.id.ll_receive_message).getVisibility());

        // The visitor's chat list shows the other side of the conversation, named after the
        // business's owner rather than the business.
        NavigationDrawerActivity visitorsChats = open(drawer(visitor, "3", ""), R.id.nav_chat);
        waitUntil("the visitor's chats", () -> rows(visitorsChats.findViewById(R.id.rv_chat)) == 1);
        assertEquals("Amina Juma", text(row(visitorsChats.findViewById(R.id.rv_chat), 0), R.id.tv_name));

        // The same conversation is opened from the owner's side, so the list must also hold
        // exactly one entry.
        NavigationDrawerActivity ownersChats = open(drawer("1", "2", "1"), R.id.nav_chat);
        View list = ownersChats.findViewById(R.id.rv_chat);
        waitUntil("the owner's chats", () -> rows(list) == 1);
        View conversation = row(list, 0);
        assertEquals("Neema Said", text(conversation, R.id.tv_name));
        assertEquals("Are you open on Sunday?", text(conversation, R.id.tv_message));
        // The avatar badge holds the initials of the first and last name, so "Neema Said" gives
        // "NS".
        assertEquals("NS", text(conversation, R.id.tv_profile_name));
        conversation.performClick();
        ChatRoomActivity ownersRoom = follow(ownersChats, ChatRoomActivity.class);
        // Conversation ids follow chat_<owner id>_<visitor id>, which is the only form the
        // backend's sendmessage accepts from a member, so the owner "1" and this visitor give
        // chat_1_<visitor>.
        assertEquals("chat_1_" + visitor, ownersRoom.getIntent().getStringExtra("CHAT_ID"));
        waitUntil("the conversation", () -> rows(ownersRoom.findViewById(R.id.rv_messages)) == 1);
        View received = row(ownersRoom.findViewById(R.id.rv_messages), 0);
        assertEquals(View.VISIBLE, received.findViewById(R.id.ll_receive_message).getVisibility());
        assertEquals("Are you open on Sunday?", text(received, R.id.tv_receive_message));
        // The owner's reply is the second message, and row 1 must use the outgoing bubble because
        // the owner is now the sender.
        send(ownersRoom, "Yes, from nine", 2);
        assertEquals(View.VISIBLE, row(ownersRoom.findViewById(R.id.rv_messages), 1).findViewById(R.id.ll_send_message).getVisibility());
    }

    @Test
    public void aboutAndContactShowTheBackendsTexts() {
        NavigationDrawerActivity drawer = open(drawer("2", "1", ""), R.id.nav_about);
        // The about and contact texts come from the backend, so the test waits for their opening
        // words instead of checking an exact text.
        waitUntil("the about text", () -> text(drawer, R.id.tv_about).startsWith("Smart Event+ brings visitors"));
        open(drawer, R.id.nav_contactus);
        // Contact Us reuses the same text view as About, so the wait only ends once the new text
        // has replaced the about text.
        waitUntil("the contact text", () -> text(drawer, R.id.tv_about).startsWith("Smart Event+ support"));
        assertEquals("Contact Us", text(drawer, R.id.toolbar_title_tv));
    }

    @Test
    public void pushMessageOpensItsChatAndTheTokenIsSentAtLogin() throws Exception {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // The token is handed to the service before login, so the login request is what must carry
        // it to the backend.
        service.onNewToken("token-42");
        login("organizer@smartevent.test", "organizer123");
        // The backend stores the fcm_id sent with a login on that user, and the organizer's login
        // lands on user "2".
        assertEquals("token-42", backend.pushToken("2"));

        String visitor = verifiedUser("3", "visitor@smartevent.test", "Neema", "Said");
        // The message is posted straight to the backend, so the chat room opened from the
        // notification has one message to load.
        backendCall("sendmessage", "chat_id=chat_1_" + visitor + "&from=" + visitor + "&message=Hello");
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("title", "Neema Said").addData("body", "Hello")
                .addData("chat_id", "chat_1_" + visitor).build());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Hello", shadowOf(notification).getContentText());
        // The saved intent inside the notification's PendingIntent is started directly, which
        // stands in for the user tapping the notification.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        // The owner is logged in before the room starts, so the reply goes out from a member of
        // chat_1_<visitor>.
        loggedInAs("1", "2", "1");
        ChatRoomActivity room = start(ChatRoomActivity.class, open);
        waitUntil("the conversation", () -> rows(room.findViewById(R.id.rv_messages)) == 1);
        send(room, "Karibu!", 2);
    }

    @Test
    public void withoutNetworkOrBackendTheScreensSaySo() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network info is kept so it can be restored after the offline check.
        NetworkInfo connected = connectivity.getActiveNetworkInfo();
        // With no active network the login is refused locally, before any request is made.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_uname, "owner@smartevent.test");
        type(login, R.id.et_password, "owner123");
        click(login, R.id.btn_login);
        SweetAlertDialog offline = popup();
        assertEquals("No Internet Connection", offline.getContentText());
        pressOk(offline);

        shadowOf(connectivity).setActiveNetworkInfo(connected);
        // With the network back but the server stopped, the request gets no reply at all, which
        // must produce a different message from the offline one.
        backend.stop();
        LoginActivity again = start(LoginActivity.class);
        type(again, R.id.et_uname, "owner@smartevent.test");
        type(again, R.id.et_password, "owner123");
        click(again, R.id.btn_login);
        // popup() keeps returning the earlier offline dialog until a new one opens, so the wait
        // compares identity rather than content.
        waitUntil("the failure", () -> popup() != offline);
        SweetAlertDialog failure = popup();
        assertEquals("No Response from Server", failure.getContentText());

        loggedInAs("1", "2", "");
        CeateBusinessActivity2 create = start(CeateBusinessActivity2.class);
        click(create, R.id.iv_open_gallery);
        pick(create, picture("logo.png"));
        // Picking a logo starts an upload straight away, and with the server still stopped the
        // upload must report the same missing reply.
        waitUntil("the upload's failure", () -> popup() != failure);
        assertEquals("No Response from Server", popup().getContentText());
    }

    @Test
    public void unreadableRepliesAreReportedAndCloseTheProgress() throws Exception {
        String visitor = verifiedUser("3", "visitor@smartevent.test", "Neema", "Said");
        unreadableReplies(true);
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_uname, "owner@smartevent.test");
        type(login, R.id.et_password, "owner123");
        click(login, R.id.btn_login);
        assertFailureReported();
        ForgotPasswordActivity forgot = start(ForgotPasswordActivity.class);
        type(forgot, R.id.et_forgot_password, "owner@smartevent.test");
        click(forgot, R.id.btn_submit);
        assertFailureReported();

        // The events screen loads the upcoming and the past lists; each other screen loads on opening.
        NavigationDrawerActivity owner = drawer("1", "2", "1");
        assertFailureReported();
        click(owner, R.id.ll_toolbar_search);
        ItemActivity search = follow(owner, ItemActivity.class);
        assertFailureReported();
        // A query typed while there is no list to filter waits for one.
        ((SearchView) search.findViewById(R.id.searchView)).setQuery("Tech", false);
        // Running the main looper's queued work lets the pending query be applied without a list
        // loaded, which must not fail.
        shadowOf(getMainLooper()).idle();
        for (int item : new int[]{R.id.nav_mybusiness, R.id.nav_myevent, R.id.nav_about, R.id.nav_profile, R.id.nav_showbusiness}) {
            open(owner, item);
            assertFailureReported();
        }
        ((SearchView) owner.findViewById(R.id.searchView)).setQuery("Kil", false);
        shadowOf(getMainLooper()).idle();
        ((NavigationView) owner.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFailureReported();

        NavigationDrawerActivity visitorsDrawer = drawer(visitor, "3", "");
        assertFailureReported();
        open(visitorsDrawer, R.id.nav_favourite);
        assertFailureReported();
        ((SearchView) visitorsDrawer.findViewById(R.id.searchView)).setQuery("Kil", false);
        shadowOf(getMainLooper()).idle();

        // The scanner takes a code again once the failure is closed.
        open(visitorsDrawer, R.id.nav_qrcode);
        click(visitorsDrawer, R.id.btn_scan);
        QrCodeActivity scanner = follow(visitorsDrawer, QrCodeActivity.class);
        // The scanner's camera view is the first child of the activity's content frame.
        ZXingScannerView camera = (ZXingScannerView) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        camera.setResultHandler(null); // as the view does when it hands a result over
        scanner.handleResult(new Result("1", null, null, BarcodeFormat.QR_CODE));
        assertFailureReported();
        // The private result handler field is read through reflection to prove the activity
        // registered itself again once the failure was closed.
        Field handler = ZXingScannerView.class.getDeclaredField("mResultHandler");
        handler.setAccessible(true);
        assertSame(scanner, handler.get(camera));

        // The detail screens: their links say there is none until a reply has given one.
        AppConstants.BUSINESS_ID = "1";
        Config.CURRENT_TAG = "businessdetail";
        ItemActivity business = start(ItemActivity.class);
        assertFailureReported();
        // No reply has supplied a Facebook link, so tapping the icon must report that the link is
        // missing instead of opening anything.
        click(business, R.id.iv_fb);
        SweetAlertDialog noLink = popup();
        assertEquals("Facebook Link Not Available", noLink.getContentText());
        pressOk(noLink);
        click(business, R.id.pencil);
        assertFailureReported();
        // The owner is logged in before the event screen so that editing and applying are tried as
        // business 1.
        loggedInAs("1", "2", "1");
        // Event detail reads the event id, the detail tag and the selected page at start, so all
        // three are set beforehand.
        AppConstants.EVENT_ID = "1";
        Config.CURRENT_TAG = "eventdetail";
        Config.SELECTED_PAGE = "upcoming";
        ItemActivity event = start(ItemActivity.class);
        assertFailureReported();
        click(event, R.id.iv_fb);
        noLink = popup();
        assertEquals("Facebook Link Not Available", noLink.getContentText());
        pressOk(noLink);
        click(event, R.id.pencil);
        assertFailureReported();
        click(event, R.id.btn_applyevent);
        assertFailureReported();
    }

    @Test
    public void recycledRowsShowOnlyTheirOwnContent() {
        loggedInAs("1", "2", "1");
        // The activity serves only as a Context for the parent view that the adapters inflate
        // their rows into.
        FrameLayout parent = new FrameLayout(start(LoginActivity.class));
        Chat sent = new Chat();
        sent.from = "1";
        sent.message = "Karibu!";
        Chat empty = new Chat();
        empty.from = "2";
        empty.message = "";
        // The two messages come from different senders, and the second has an empty text, so the
        // second bind must hide both bubbles.
        ChatAdapter chats = new ChatAdapter(parent.getContext(), new ArrayList<>(Arrays.asList(sent, empty)));
        // One view holder is bound twice to mimic a recycled row, so anything left visible by the
        // first bind would show up in the second.
        ChatAdapter.Viewholder bubble = chats.onCreateViewHolder(parent, 0);
        chats.onBindViewHolder(bubble, 0);
        chats.onBindViewHolder(bubble, 1);
        assertEquals(View.GONE, bubble.itemView.findViewById(R.id.ll_send_message).getVisibility());
        assertEquals(View.GONE, bubble.itemView.findViewById(R.id.ll_receive_message).getVisibility());

        BusinessHorizontalAdapter businesses = new BusinessHorizontalAdapter(parent.getContext(),
                Arrays.asList(new BusinessHorizontalModel("Kilimanjaro Coffee House", "1", "")));
        BusinessHorizontalAdapter.ViewHolder business = businesses.onCreateViewHolder(parent, 0);
        // The same row is bound under the mybusiness tag and then under eventdetail, and the
        // company name must end up visible after the second bind.
        Config.CURRENT_TAG = "mybusiness";
        businesses.onBindViewHolder(business, 0);
        Config.CURRENT_TAG = "eventdetail";
        businesses.onBindViewHolder(business, 0);
        assertEquals(View.VISIBLE, business.itemView.findViewById(R.id.tv_company_name).getVisibility());
    }

    @Test
    public void aPopupWithCancelOffersCancelAndReportsIt() {
        // A one-element array lets the anonymous listener record the click, because a captured
        // local variable cannot be reassigned.
        boolean[] cancelled = {false};
        com.zaltevel.Utils.SweetAlertDialog.sweetPopupWithCancle(start(LoginActivity.class), WARNING_TYPE, "Leave this screen?", new DialogCallBackListner() {
            @Override
            public void setPositiveListner() {
            }

            @Override
            public void setNegativeListner() {
                cancelled[0] = true;
            }
        });
        // The cancel button's id comes from the SweetAlert library's own resources, not from the
        // app's R class.
        View cancel = popup().findViewById(cn.pedant.SweetAlert.R.id.cancel_button);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        assertTrue(cancelled[0]);
    }
}
