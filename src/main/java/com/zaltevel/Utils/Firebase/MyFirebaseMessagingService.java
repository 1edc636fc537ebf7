/*
 * Turns incoming push messages into status-bar notifications and records refreshed push tokens.
 * The messaging library calls onMessageReceived for each message. Only messages that carry a data
 * map go on to sendNotification. That method builds a notification from the map's title, body and
 * chat_id entries, and tapping it opens ChatRoomActivity with that chat id. onNewToken saves each
 * new token so it can be read back through Preference.
 */
package com.zaltevel.Utils.Firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zaltevel.Activity.ChatRoomActivity;
import com.zaltevel.R;
import com.zaltevel.Utils.Preference;
import com.zaltevel.Utils.Utility;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";
    NotificationChannel mChannel;
    NotificationManager notifManager;
    Context context;


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        context = getApplicationContext();
        // Handle data payload of FCM messages.
        if (remoteMessage.getData().size() > 0) {
            Utility.log("Message data payload: " + remoteMessage.getData());
            sendNotification(remoteMessage);
        }
    }


    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Each refreshed token overwrites the one stored under Preference.FCM_token.
        Preference.setString(getApplicationContext(), Preference.FCM_token, token);
    }


    private void sendNotification(RemoteMessage remoteMessage) {

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(getApplicationContext(), ChatRoomActivity.class);
        intent.putExtra("CHAT_ID", remoteMessage.getData().get("chat_id"));
        // CLEAR_TASK combined with NEW_TASK starts the chat screen in a fresh task, discarding any
        // activities already in that task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Request code in the range 0 to 99. PendingIntent.getActivity with flags 0 returns an
        // existing pending intent, with its old extras, when both the intent and the request code
        // match. A differing code therefore lets the current CHAT_ID reach the activity.
        int m = (int) ((Math.random() * 100));

        PendingIntent pendingIntent = PendingIntent.getActivity(this, m, intent, 0);
        // The channel id given here must match the channel created below for the notification to
        // appear on Android 8.0 and later.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "SmartEvent+");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setSmallIcon(R.drawable.logo);
            mBuilder.setColor(getResources().getColor(R.color.white));
        } else {
            mBuilder.setSmallIcon(R.drawable.logo);
        }


        mBuilder.setContentTitle(remoteMessage.getData().get("title"))
                .setContentText(remoteMessage.getData().get("body")).setDefaults(Notification.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setOnlyAlertOnce(false)
                .setContentIntent(pendingIntent)
                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000, 1000})
                .setAutoCancel(true);
        mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000, 1000});
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(
                    "SmartEvent+", "SmartEvent+ Notification", importance);
            mChannel.setDescription("SmartEvent+ Notification");
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            // Creating a channel whose id already exists leaves its importance and vibration
            // unchanged, so calling this for every message keeps the settings from the first call.
            notificationManager.createNotificationChannel(mChannel);
        }
        // The fixed id 0 makes each new notification replace the previous one rather than stack
        // beside it.
        notificationManager.notify(0, mBuilder.build());

    }
}
