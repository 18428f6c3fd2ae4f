/*
 * Stores and reads one boolean under the key lemonUserAgree in a private preferences file,
 * defaulting to false until it is written. Both accessors go through getInstance, which opens the
 * file once and caches it.
 */
package com.quavoto.useragree;

import android.content.Context;
import android.content.SharedPreferences;

public class TalsaRenUserAgreeSharedPreferences{

	private static final String USERAGREE_PREFERENCE = "TalsaRenUserAgreeSharedPreferences"; // 将数据保存到preference
	private static SharedPreferences preferences;
	private static boolean flag;
	
	public static SharedPreferences getInstance(Context context) {
		if (preferences == null) {
			// Runs only on the first call; later calls return the cached object and ignore their
			// context argument.
			preferences = context.getSharedPreferences(
					USERAGREE_PREFERENCE, context.MODE_PRIVATE);
		}
		return preferences;
	}
	
	public static boolean TalsaRenUserAgreeGetBool(Context context){
		return TalsaRenUserAgreeSharedPreferences.getInstance(context).getBoolean("lemonUserAgree", false);
	}
	
	public static void TalsaRenUserAgreeSetBool(Context context, boolean flag){
		SharedPreferences.Editor edit = TalsaRenUserAgreeSharedPreferences
				.getInstance(context).edit();
		edit.putBoolean("lemonUserAgree", flag);
		// commit writes synchronously, so a read right after it sees the new value.
		edit.commit();
	}

}
