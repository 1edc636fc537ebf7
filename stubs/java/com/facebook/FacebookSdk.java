/*
 * Stand-in for the Facebook SDK's FacebookSdk, a sign-in SDK that is not rebuilt here. The app
 * calls only getApplicationContext(), which hands back the context of the running application.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    public static Context getApplicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no running application", e);
        }
    }
}
