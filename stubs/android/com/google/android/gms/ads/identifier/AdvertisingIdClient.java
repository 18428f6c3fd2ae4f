// Stand-in for Google Play services' advertising id, which is not served and has no device here: one id per
// app, made once and kept in the app's SharedPreferences "gms_ads".
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {

    public static final String PREFERENCES = "gms_ads";
    private static final String KEY_ID = "adid";

    public static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    /** The same id on every call for this app. Declares IOException, as asking a service may fail; this never does. */
    public static synchronized Info getAdvertisingIdInfo(Context context) throws IOException {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SharedPreferences preferences = app.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String id = preferences.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_ID, id).commit();
        }
        return new Info(id);
    }
}
