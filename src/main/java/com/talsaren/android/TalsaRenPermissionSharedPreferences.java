/*
 * Keeps one boolean, "LemonPermission", in a private preferences file; the permission utils set it
 * to true whenever all requested permissions are granted. The SharedPreferences object is cached
 * statically from the first context given, and reads default to false until a value is written.
 */
package com.talsaren.android;

import android.content.Context;
import android.content.SharedPreferences;

public class TalsaRenPermissionSharedPreferences {
    private static final String USERAGREE_PREFERENCE = "TalsaRenPermissionSharedPreferences";
    private static SharedPreferences preferences;
    private static boolean flag;

    /**
     * Caches the preferences from the first context given.
     */
    public static SharedPreferences getInstance(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(USERAGREE_PREFERENCE,Context.MODE_PRIVATE);
        }
        return preferences;
    }
    public static boolean TalsaRenPermissionGetBool( Context context) {
        // Reads false until TalsaRenPermissionSetBool has run at least once.
        return getInstance(context).getBoolean("LemonPermission", false);
    }
    public static void TalsaRenPermissionSetBool(Context mcontext,boolean permission){
       SharedPreferences.Editor editor = getInstance(mcontext).edit();
        editor.putBoolean("LemonPermission",permission);
        // commit writes synchronously and returns whether it succeeded; the result is ignored
        // here.
        editor.commit();
    }
}
