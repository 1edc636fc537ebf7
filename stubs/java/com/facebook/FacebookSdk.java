/*
 * Stand-in for the Facebook SDK's FacebookSdk, a sign-in SDK that is not rebuilt here. The app
 * calls only getApplicationContext(); InitProvider, declared in the app's manifest, records the
 * application's context when the app starts.
 */
package com.facebook;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public final class FacebookSdk {
    private static Context applicationContext;

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static class InitProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            applicationContext = getContext().getApplicationContext();
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
