/*
 * Logs out by deleting the stored accounts from two tables, then re-reading the first table to
 * check it is empty. The listener gets code 0 when no row is read back and code 1 otherwise.
 */
package com.quavoto;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.quavoto.useragree.TalsaRenUserAgreeSharedPreferences;
import com.galdeno.TalsaRenDBHelper;

public class TalsaRenLemonLogout {

	private final static String TAG = "TalsaRenLemonLogout";
	private static Cursor db_account ;
	private static String logout_type ;
	private static String logout_name ;
	private static String logout_pwd ;
	public static TalsaRenDBHelper db;
	//已註冊賬號登出
	public static void logout(Context context , final TalsaRen.ILogoutListener iLogoutListener){
		db = TalsaRenDBHelper.getInsatnce(context);
		// Both tables are cleared before the check, so the check only confirms the first deletion.
		db.delete_lemonaccount();
		db.delete_lemonaccountTwice();
		logout_name = null;
		logout_pwd = null;
		try {
			 db_account = db.select_lemonaccount_Cursor();
			 // The inner while drains the cursor on the first pass, so later passes read nothing;
			 // with 3 rows the fields end up holding the last row.
			 for(int i=0; i<db_account.getCount(); i++){
				 if (db_account!=null) {
					 while (db_account.moveToNext()) {
						 int type = db_account.getColumnIndex("type");
						 int account = db_account.getColumnIndex("account");
						 int pwd = db_account.getColumnIndex("pwd");
						 logout_type = db_account.getString(type);
						 logout_name = db_account.getString(account);
						 logout_pwd = db_account.getString(pwd);
						 Log.d(TAG, logout_type);
						 Log.d(TAG, logout_name);
					}
				}
			 }
			 // These fields are cleared above, so only a row read in this call counts. Code 0 also
			 // clears the user-agreement flag. Code 1 means a row was still found.
			 if (logout_name == null && logout_pwd ==null) {
				 iLogoutListener.onComplete(0, "注销成功");
				 TalsaRenUserAgreeSharedPreferences.TalsaRenUserAgreeSetBool(context,false);
			}
			 else {
				iLogoutListener.onComplete(1, "注销失败");
			}
		} catch (Exception e) {
			// On an exception the listener is never called.
			TalsaRenExceptionUtil.handle(e);
		}finally {
			if (db_account != null) {
				db_account.close();
			}
		}
	}
}
