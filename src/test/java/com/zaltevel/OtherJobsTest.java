package com.zaltevel;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.zaltevel.Activity.ChatRoomActivity;
import com.zaltevel.Activity.CeateBusinessActivity2;
import com.zaltevel.Activity.ItemActivity;
import com.zaltevel.Activity.LoginActivity;
import com.zaltevel.Activity.NavigationDrawerActivity;
import com.zaltevel.Utils.AppConstants;
import com.zaltevel.Utils.Config;
import com.zaltevel.Utils.Firebase.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class OtherJobsTest extends AppTestCase {

    private ChatRoomActivity send(ChatRoomActivity room, String message, int expectedRows) {
        type(room, R.id.et_message, message);
        click(room, R.id.btn_send);
        waitUntil("the sent message", () -> rows(room.findViewById(R.id.rv_messages)) == expectedRows);
        return room;
    }

    @Test
    public void visitorAndOwnerChatFromTheBusinessDetail() throws Exception {
        String visitor = verifiedUser("3", "visitor@smartevent.test", "Neema", "Said");
        loggedInAs(visitor, "3", "");
        AppConstants.BUSINESS_ID = "1";
        Config.CURRENT_TAG = "businessdetail";
        ItemActivity detail = start(ItemActivity.class);
        waitUntil("the business", () -> text(detail, R.id.tv_businessname).length() > 0);
        click(detail, R.id.iv_chat);
        ChatRoomActivity room = send(follow(detail, ChatRoomActivity.class), "Are you open on Sunday?", 1);
        assertEquals("Kilimanjaro Coffee House", text(room, R.id.tv_chat_name));
        View sent = row(room.findViewById(R.id.rv_messages), 0);
        assertEquals(View.VISIBLE, sent.findViewById(R.id.ll_send_message).getVisibility());
        assertEquals(View.GONE, sent.findViewById(R.id.ll_receive_message).getVisibility());

        NavigationDrawerActivity visitorsChats = open(drawer(visitor, "3", ""), R.id.nav_chat);
        waitUntil("the visitor's chats", () -> rows(visitorsChats.findViewById(R.id.rv_chat)) == 1);
        assertEquals("Amina Juma", text(row(visitorsChats.findViewById(R.id.rv_chat), 0), R.id.tv_name));

        NavigationDrawerActivity ownersChats = open(drawer("1", "2", "1"), R.id.nav_chat);
        View list = ownersChats.findViewById(R.id.rv_chat);
        waitUntil("the owner's chats", () -> rows(list) == 1);
        View conversation = row(list, 0);
        assertEquals("Neema Said", text(conversation, R.id.tv_name));
        assertEquals("Are you open on Sunday?", text(conversation, R.id.tv_message));
        assertEquals("NS", text(conversation, R.id.tv_profile_name));
        conversation.performClick();
        ChatRoomActivity ownersRoom = follow(ownersChats, ChatRoomActivity.class);
        assertEquals("chat_1_" + visitor, ownersRoom.getIntent().getStringExtra("CHAT_ID"));
        waitUntil("the conversation", () -> rows(ownersRoom.findViewById(R.id.rv_messages)) == 1);
        View received = row(ownersRoom.findViewById(R.id.rv_messages), 0);
        assertEquals(View.VISIBLE, received.findViewById(R.id.ll_receive_message).getVisibility());
        assertEquals("Are you open on Sunday?", text(received, R.id.tv_receive_message));
        send(ownersRoom, "Yes, from nine", 2);
        assertEquals(View.VISIBLE, row(ownersRoom.findViewById(R.id.rv_messages), 1).findViewById(R.id.ll_send_message).getVisibility());
    }

    @Test
    public void aboutAndContactShowTheBackendsTexts() {
        NavigationDrawerActivity drawer = open(drawer("2", "1", ""), R.id.nav_about);
        waitUntil("the about text", () -> text(drawer, R.id.tv_about).startsWith("Smart Event+ brings visitors"));
        open(drawer, R.id.nav_contactus);
        waitUntil("the contact text", () -> text(drawer, R.id.tv_about).startsWith("Smart Event+ support"));
        assertEquals("Contact Us", text(drawer, R.id.toolbar_title_tv));
    }

    @Test
    public void pushMessageOpensItsChatAndTheTokenIsSentAtLogin() throws Exception {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onNewToken("token-42");
        login("organizer@smartevent.test", "organizer123");
        assertEquals("token-42", backend.pushToken("2"));

        String visitor = verifiedUser("3", "visitor@smartevent.test", "Neema", "Said");
        backendCall("sendmessage", "chat_id=chat_1_" + visitor + "&from=" + visitor + "&message=Hello");
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("title", "Neema Said").addData("body", "Hello")
                .addData("chat_id", "chat_1_" + visitor).build());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Hello", shadowOf(notification).getContentText());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        loggedInAs("1", "2", "1");
        ChatRoomActivity room = start(ChatRoomActivity.class, open);
        waitUntil("the conversation", () -> rows(room.findViewById(R.id.rv_messages)) == 1);
        send(room, "Karibu!", 2);
    }

    @Test
    public void withoutNetworkOrBackendTheScreensSaySo() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_uname, "owner@smartevent.test");
        type(login, R.id.et_password, "owner123");
        click(login, R.id.btn_login);
        SweetAlertDialog offline = popup();
        assertEquals("No Internet Connection", offline.getContentText());
        pressOk(offline);

        shadowOf(connectivity).setActiveNetworkInfo(connected);
        backend.stop();
        LoginActivity again = start(LoginActivity.class);
        type(again, R.id.et_uname, "owner@smartevent.test");
        type(again, R.id.et_password, "owner123");
        click(again, R.id.btn_login);
        waitUntil("the failure", () -> popup() != offline);
        SweetAlertDialog failure = popup();
        assertEquals("No Response from Server", failure.getContentText());

        loggedInAs("1", "2", "");
        CeateBusinessActivity2 create = start(CeateBusinessActivity2.class);
        click(create, R.id.iv_open_gallery);
        pick(create, picture("logo.png"));
        waitUntil("the upload's failure", () -> popup() != failure);
        assertEquals("No Response from Server", popup().getContentText());
    }
}
