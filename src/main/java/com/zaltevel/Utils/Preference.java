package com.zaltevel.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values. A key never written reads as "".
 */
public class Preference {
    public static final String FCM_token = "fcm_token";
    public static final String BUSINESS_ID = "business_id";
    public static final String B_FACEBOOK_LINK = "b_facebook_link";
    public static final String B_INSTAGRAM_LINK = "b_instagram_link";
    public static final String B_WHATSAPP_LINK = "b_whatsapp_link";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("smartevent", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    public static void setString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }
}
