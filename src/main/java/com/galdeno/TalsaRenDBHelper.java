/*
 * Stores account rows and channel settings in a local SQLite database named account_db, across
 * four tables. The first table holds account rows keyed by type, two further tables share one
 * type/nick/account/pwd/user_id layout, and a config table holds segment/channel rows with three
 * optional number columns. SQLiteOpenHelper calls onCreate to build all four tables the first time
 * the database has no schema, and tableIsExist can also create one of them on demand. Each
 * instance method opens the database through getReadableDatabase or getWritableDatabase and runs
 * one statement on one table; methods that return a Cursor leave closing it to the caller. The
 * static helpers read through TalsaRen.db rather than this instance, copy the matched row into a
 * HashMap, and close their cursor in finally.
 */
package com.galdeno;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenLogUtil;

import java.util.HashMap;

/**
 * SQLiteOpenHelper subclass whose onCreate and onUpgrade define the schema, while its query
 * methods share the same literal table and column names.
 */
public class TalsaRenDBHelper extends SQLiteOpenHelper
{
	private static final String TAG = "TalsaRenDBHelper";
	/**
	 * Stored in the database file by SQLiteOpenHelper; onUpgrade runs only when a constructor
	 * passes a higher number than the one the file was created with.
	 */
	private static final int DATABASE_VERSION = 1;
	public static final String DATABASE_NAME = "account_db";
	/**
	 * Overwritten by select_account_Cursor and by select_lemonaccount_Cursor, so it holds
	 * whichever cursor was returned last; this class never closes it.
	 */
	public static Cursor account_cursor;
	public static TalsaRenDBHelper Insatance;
	/**
	 * Creates the shared instance lazily; synchronized so that two threads calling at once cannot
	 * both construct one. The context from the first call is kept, and contexts passed later are
	 * ignored.
	 */
	public synchronized static TalsaRenDBHelper getInsatnce(Context context)  {
		   if (Insatance == null) {
			   Insatance = new TalsaRenDBHelper(context);
			   }
		   return Insatance;
	}
	/**
	 * Uses account_db at DATABASE_VERSION; the file is opened only on the first
	 * getReadableDatabase or getWritableDatabase call.
	 */
	public TalsaRenDBHelper(Context context){
		super(context,DATABASE_NAME,null,DATABASE_VERSION);
	}

	/**
	 * The path is passed as the database name, so a different path gives a separate database file
	 * with the same four tables.
	 */
	public TalsaRenDBHelper(Context context, String path)
	{
	   super(context, path,null,DATABASE_VERSION);
	   		
	}
	/**
	 * The caller's version is compared with the stored one to decide between onCreate, onUpgrade
	 * or neither.
	 */
	public TalsaRenDBHelper(Context context,String name,int version){
		super(context,name,null,version);}

	//判断表存不存在，不存在创建表
	public boolean tableIsExist(String tableName){
		// The result reports whether the table existed before this call. Example: on a database
		// lacking TABLE_NAME_UNIONCONFIG, the first call creates the table and returns false, and
		// a second call returns true.
		boolean result = false;
        if(tableName == null){
            return false;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // sqlite_master lists every schema object; type='table' drops indexes and views, and
            // the name is bound as a parameter rather than concatenated.
            String sql = "SELECT COUNT(*) FROM sqlite_master where type='table' and name =?";
            cursor = db.rawQuery(sql, new String[]{tableName});
            // COUNT(*) always yields exactly one row, holding 0 or 1 here because table names are
            // unique.
            if(cursor.moveToNext()){
                int count = cursor.getInt(0 );
                if(count > 0 ){
                    result = true;
                }
            }
            // The count has already been read, so the cursor is released before any CREATE runs.
            cursor.close();
            //不存在创建表
            if(!result){
            	// These four statements match those in onCreate; "if not exists" keeps a statement
            	// from failing if the table was created meanwhile.
            	String createSql = null;
            	if(tableName.equals("TABLE_NAME_ACCOUNT")){
            		createSql = "Create table if not exists TABLE_NAME_ACCOUNT(_id integer primary key autoincrement," +
                			"type text not null," +
                			"account text not null," +
                			"pwd text not null)";	
            	}else if(tableName.equals("TABLE_NAME_LEMON_ACCOUNT")){
            		createSql = "Create table if not exists TABLE_NAME_LEMON_ACCOUNT(_id integer primary key autoincrement," +
                			"type text not null," +
                			"nick text not null," +
                			"account text not null," +
                			"pwd text not null," +
                			"user_id text not null)";
            	}else if(tableName.equals("TABLE_NAME_LEMON_ACCOUNTTWICE")){
            		createSql = "Create table if not exists TABLE_NAME_LEMON_ACCOUNTTWICE(_id integer primary key autoincrement," +
                			"type text not null," +
                			"nick text not null," +
                			"account text not null," +
                			"pwd text not null," +
                			"user_id text not null)";
            	}else if(tableName.equals("TABLE_NAME_UNIONCONFIG")){
            		createSql = "Create table if not exists TABLE_NAME_UNIONCONFIG(_id integer primary key autoincrement," +
                			"segment text not null," +
                			"channel text not null," +
                			"number1 text ," +
                			"number2 text ," +
                			"number3 text )";
            	}
            	db.execSQL(createSql);
            }
        } catch (Exception e) {
        		// Any exception from opening, querying or creating is handed to
        		// TalsaRenExceptionUtil; result keeps the value it had when the exception was
        		// thrown.
        		TalsaRenExceptionUtil.handle(e);
        }
        return result;
    }
	//不创建表,只判断存不存在
	public boolean tableIsExistNotCreateTable(String tableName){
		// Runs the same sqlite_master count as tableIsExist but never creates anything; a null
		// name or an exception gives false.
		boolean result = false;
        if(tableName == null){
            return false;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String sql = "SELECT COUNT(*) FROM sqlite_master where type='table' and name =?";
            cursor = db.rawQuery(sql, new String[]{tableName});
            if(cursor.moveToNext()){
                int count = cursor.getInt(0 );
                if(count > 0 ){
                    result = true;
                }
            }
            cursor.close();
        } catch (Exception e) {
        		TalsaRenExceptionUtil.handle(e);
        }
        return result;
    }
	/**
	 * Called by SQLiteOpenHelper only when the database has no schema version yet; these schemas
	 * must stay identical to the copies in tableIsExist.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		TalsaRenLogUtil.i(TAG, 111111);
		db.execSQL("Create table if not exists TABLE_NAME_ACCOUNT(_id integer primary key autoincrement," +
				"type text not null," +
				"account text not null," +
				"pwd text not null)");
		db.execSQL("Create table if not exists TABLE_NAME_LEMON_ACCOUNT(_id integer primary key autoincrement," +
				"type text not null," +
				"nick text not null," +
				"account text not null," +
				"pwd text not null," +
				"user_id text not null)");
		db.execSQL("Create table if not exists TABLE_NAME_LEMON_ACCOUNTTWICE(_id integer primary key autoincrement," +
				"type text not null," +
				"nick text not null," +
				"account text not null," +
				"pwd text not null," +
				"user_id text not null)");
		db.execSQL("Create table if not exists TABLE_NAME_UNIONCONFIG(_id integer primary key autoincrement," +
				"segment text not null," +
				"channel text not null," +
				"number1 text ," +
				"number2 text ," +
				"number3 text )");
	}

	/**
	 * Drops three tables and rebuilds all four through onCreate, so their rows are lost;
	 * TABLE_NAME_LEMON_ACCOUNTTWICE is not dropped and keeps its rows, because onCreate uses "if
	 * not exists".
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(" DROP TABLE IF EXISTS TABLE_NAME_ACCOUNT");
		db.execSQL(" DROP TABLE IF EXISTS TABLE_NAME_LEMON_ACCOUNT");
		db.execSQL(" DROP TABLE IF EXISTS TABLE_NAME_UNIONCONFIG");
		onCreate(db);

	}
	
	//插入
	public void insert_account_pwd(String type, String account,String password){
		// Values are bound as parameters. Nothing makes type unique, so inserting the same type
		// twice gives two rows, and updateDataFromAccount for that type then returns false.
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("insert into TABLE_NAME_ACCOUNT(type,account,pwd) values(?,?,?)",
				new String[]{type, account,password});
	}
	/**
	 * The logs bracket the insert, so a missing second log line means the statement threw. Every
	 * column is NOT NULL, so a null argument makes SQLite reject the row with a constraint
	 * exception.
	 */
	public void insert_lemonaccount_pwd(String type,String nick,String account,String password,String user_id){
		TalsaRenLogUtil.i(TAG, "进入db进行insert");
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("insert into TABLE_NAME_LEMON_ACCOUNT(type,nick,account,pwd,user_id) values(?,?,?,?,?)",
				new String[]{type,nick,account,password,user_id});
		TalsaRenLogUtil.i(TAG, "进入db进行insert完成");
	}
	/**
	 * number1, number2 and number3 may be null because their columns lack NOT NULL; segment and
	 * channel may not.
	 */
	public void insert_account_unionConfig(String segment,String channel,String number1,String number2,String number3){
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("insert into TABLE_NAME_UNIONCONFIG(segment,channel,number1,number2,number3) values(?,?,?,?,?)",
				new String[]{segment,channel,number1,number2,number3});
		TalsaRenLogUtil.i(TAG, "unionconfig_insert");
	}
	//查询
	public Cursor select_account_pwd(){
		// Returns every column of every row; the caller must close the cursor.
		SQLiteDatabase db = this.getReadableDatabase();
		return db.query("TABLE_NAME_ACCOUNT", null,null, null, null, null, null);//查询并获得游标
	}
	//查询
	public Cursor select_account_Cursor(){
		// Same query as select_account_pwd, but the cursor is also stored in the static
		// account_cursor.
		SQLiteDatabase db = this.getReadableDatabase();
		account_cursor = db.query("TABLE_NAME_ACCOUNT", null,null, null, null, null, null);//查询并获得游标
		return account_cursor;
	}
	public Cursor select_lemonaccount(){
		SQLiteDatabase db = this.getReadableDatabase();
		return db.query("TABLE_NAME_LEMON_ACCOUNT", null,null, null, null, null, null);//查询并获得游标
	}
	public Cursor select_account_unionConfig(){
		SQLiteDatabase db = this.getReadableDatabase();
		return db.query("TABLE_NAME_UNIONCONFIG", null,null, null, null, null, null);//查询并获得游标
	}
	/**
	 * Reads TABLE_NAME_ACCOUNT, and each row overwrites the same three keys, so the map ends up
	 * holding the last row. Example: rows (x, a, 1) then (y, b, 2) give {type=y, name=b, pwd=2};
	 * an empty table gives an empty map.
	 */
	public HashMap select_lemonaccountpwd(){
		HashMap lemon_account_hashmap = new HashMap();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query("TABLE_NAME_ACCOUNT", null,null, null, null, null, null);//查询并获得游标
		 // The inner while moves through all rows on the first pass; on later passes moveToNext
		 // returns false at once, so each row is read only once.
		 for (int i = 0; i < cursor.getCount();i++) {
		    	if(cursor == null){
		    		break;
		    	}
		        while(cursor.moveToNext()){
		               int indexType = cursor.getColumnIndex("type");
		               int indexAccount = cursor.getColumnIndex("account");
		               int indexPwd = cursor.getColumnIndex("pwd");
		               String type = cursor.getString(indexType);
		               String account = cursor.getString(indexAccount);
		               String pwd = cursor.getString(indexPwd);
		               Log.d(TAG, type);
		               Log.d(TAG, account);
		               
		               lemon_account_hashmap.put("type", type);
		               lemon_account_hashmap.put("name", account);
		               lemon_account_hashmap.put("pwd", pwd);
		        }
		    }
		cursor.close();
		return lemon_account_hashmap;
	}

	/**
	 * Writes account and pwd into every row whose type matches, and returns true only when exactly
	 * one row changed. No match gives false, and so do two matching rows, although both were still
	 * rewritten.
	 */
	public boolean updateDataFromAccount(String type,String account,String password){
		SQLiteDatabase db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("account", account);
        values.put("pwd", password);
        int updatedRows = db.update("TABLE_NAME_ACCOUNT", values, "type=?", new String[] { type });
        if (updatedRows == 1){
        	TalsaRenLogUtil.i(TAG, "修改"+type+"成功");
        	return true;
        	}else {
        		TalsaRenLogUtil.i(TAG, "修改"+type+"失败");
            	return false;
			}
	}
	
	/**
	 * Finds rows by user_id and rewrites all five columns; user_id is written back with the value
	 * it was matched on, so the row keeps its key. Returns true only for exactly one changed row.
	 */
	public boolean updateLemonData(String type,String nick,String account,String password,String user_id){
		TalsaRenLogUtil.i(TAG, "进入db进行update");
		SQLiteDatabase db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("nick", nick);
        values.put("account", account);
        values.put("pwd", password);
        values.put("user_id", user_id);
        int updatedRows = db.update("TABLE_NAME_LEMON_ACCOUNT", values, "user_id=?", new String[] { user_id });
        if (updatedRows == 1){
        	TalsaRenLogUtil.i(TAG, "修改"+nick+"成功");
        	return true;
        	}else {
        		TalsaRenLogUtil.i(TAG, "修改"+nick+"失败");
            	return false;
			}
	}
	//修改游客的数据
	public boolean updateLemonDataGuest(String type,String nick,String account,String password,String user_id){
		TalsaRenLogUtil.i(TAG, "进入db进行update");
		SQLiteDatabase db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("nick", nick);
        values.put("account", account);
        values.put("pwd", password);
        values.put("user_id", user_id);
        int updatedRows = db.update("TABLE_NAME_LEMON_ACCOUNT", values, "type=?", new String[] { "guest" });
        if (updatedRows == 1){
        	TalsaRenLogUtil.i(TAG, "修改"+nick+"成功");
        	return true;
        	}else {
        		TalsaRenLogUtil.i(TAG, "修改"+nick+"失败");
            	return false;
			}
	}
	/**
	 * Changes only number1 to number3, finding rows by channel alone; returns true only when
	 * exactly one row matched.
	 */
	public boolean updateData(String segment,String channel,String number1,String number2,String number3){
		SQLiteDatabase db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("number1", number1);
        values.put("number2", number2);
        values.put("number3", number3);
        int updatedRows = db.update("TABLE_NAME_UNIONCONFIG", values, "channel=?", new String[] { channel });
        if (updatedRows == 1){
        	TalsaRenLogUtil.i(TAG, "修改"+channel+"成功");
        	return true;
        	}else {
        		TalsaRenLogUtil.i(TAG, "修改"+channel+"失败");
            	return false;
			}
	}
	//根据type值查询对应的account和pwd，分别以number1、number2返回
	//返回一个键值对的集合
	public static HashMap select_account_valueBaseType(
		String type){
		// Reads through TalsaRen.db, the helper held by TalsaRen, not through an instance of this
		// class. The account and pwd of the last row with this type go under keys number1 and
		// number2; no match gives an empty map.
		HashMap lemon_account_hashmap = new HashMap();	
		Cursor cursor = null;
		try {
			//按type查询，并赋值给游标
			cursor = TalsaRen.db.select_account_type(type);
			// As in select_lemonaccountpwd, the inner while reads all rows on the first pass, so
			// later rows overwrite earlier values.
			for (int i = 0; i < cursor.getCount();i++) {
		    	if(cursor == null){
		    		break;
		    	}
		        while(cursor.moveToNext()){
						        //利用列的索引，查询列中对应的数据
						        int indexAccount = cursor.getColumnIndex("account");
						        int indexPwd = cursor.getColumnIndex("pwd");
						        String account = cursor.getString(indexAccount);
				                String pwd = cursor.getString(indexPwd);
				                TalsaRenLogUtil.i(TAG, "db:" + account);
				                lemon_account_hashmap.put("number1", account);
				                lemon_account_hashmap.put("number2", pwd);
		        }
		    }
		} catch (Exception e) {
			// The exception is handed on and the map built so far is returned, possibly empty.
			TalsaRenExceptionUtil.handle(e);
		}finally {
		//结束后关闭游标
			if(cursor != null){
				// Runs in finally, so the cursor is closed on the exception path too.
				cursor.close();
			}
		}
		return lemon_account_hashmap;
	}
	//根据传入的channel值查询对应数据。返回channel所在行的number1、number2、number3
	//返回一个键值对的集合
	public static HashMap select_defaultunionConfig_allvalue(
		String segment,String channel){
		// Uses select_defaultaccount_unionConfig, which matches on channel only and returns the
		// three number columns. The last matching row wins, and a null column is stored as a null
		// value, which HashMap allows.
		HashMap lemon_account_hashmap = new HashMap();	
		Cursor cursor = null;
		try {
			//按channel查询，并赋值给游标
			cursor = TalsaRen.db.select_defaultaccount_unionConfig(segment, channel);
			for (int i = 0; i < cursor.getCount();i++) {
		    	if(cursor == null){
		    		break;
		    	}
		        while(cursor.moveToNext()){
		        	       //      1、查询表里面的列
						        String[] columns = cursor.getColumnNames();
						        // The projection has exactly three columns, so indexes 0 to 2 are
						        // always present.
						        TalsaRenLogUtil.i(TAG, columns[0]);
						        TalsaRenLogUtil.i(TAG, columns[1]);
						        TalsaRenLogUtil.i(TAG, columns[2]);
						        //        2、表中行的数量
						        TalsaRenLogUtil.i(TAG, cursor.getCount());
						        //        3、利用列的索引，查询列中对应的数据
						        int indexNumber1 = cursor.getColumnIndex("number1");
						        int indexNumber2 = cursor.getColumnIndex("number2");
						        int indexNumber3 = cursor.getColumnIndex("number3");
						        String number1 = cursor.getString(indexNumber1);
				                String number2 = cursor.getString(indexNumber2);
				                String number3 = cursor.getString(indexNumber3);
				                TalsaRenLogUtil.i(TAG, "db:" + number1);
				                TalsaRenLogUtil.i(TAG, "db:" + number2);
				                TalsaRenLogUtil.i(TAG, "db:" + number3);
				                lemon_account_hashmap.put("number1", number1);
				                lemon_account_hashmap.put("number2", number2);
				                lemon_account_hashmap.put("number3", number3);
		        }
		    }
		} catch (Exception e) {
			TalsaRenExceptionUtil.handle(e);
		}finally {
		//结束后关闭游标
			if(cursor != null){
				cursor.close();
			}
		}
		return lemon_account_hashmap;
	}
	//根据传入的segment,channel值查询对应数据,并打印出来。
	public static void getStringFromMap(
			String segment,String channel,
			String number1,String number2,String number3){
		// Only logs the three numbers for this channel; nothing is returned or stored.
		TalsaRenDBHelper db = TalsaRen.db;
		//根据传入的segment,channel值查询对应数据。返回channel所在行的内容
		HashMap lemon_account_hashmap = TalsaRenDBHelper.select_defaultunionConfig_allvalue(segment,channel);
		//从返回的map中取出值
		String.valueOf(lemon_account_hashmap.get("number1"));
		String.valueOf(lemon_account_hashmap.get("number2"));
		String.valueOf(lemon_account_hashmap.get("number3"));
		// A key with no value is logged as the text "null" through string concatenation.
		TalsaRenLogUtil.i(TAG, "从数据库取" + channel + "数据str1：" + lemon_account_hashmap.get("number1"));
		TalsaRenLogUtil.i(TAG, "从数据库取" + channel + "数据str2：" + lemon_account_hashmap.get("number2"));
		TalsaRenLogUtil.i(TAG, "从数据库取" + channel + "数据str3：" + lemon_account_hashmap.get("number3"));
	}
	//判断数据库中是否没有对应channel的数据，没有时返回true。
	public boolean isHaveColumn(String segment,String channel){
		// Returns true when no config row has this channel, and false when one or more do; only
		// the row count is used.
		SQLiteDatabase db = this.getReadableDatabase();
		//查询对应列中数据
		String[] columns = new String[] { "number1","number2","number3" };
		Cursor c = db.query("TABLE_NAME_UNIONCONFIG", columns
				, "channel=?", new String[] { channel }, null,
				null, null);
		TalsaRenLogUtil.i(TAG, "cursor数据：" + c.getCount());
		//判断有无对应数据
		if(c.getCount() == 0){
			TalsaRenLogUtil.i(TAG, "查询不到对应的数据");
			c.close();
			return true;
		}else {
			TalsaRenLogUtil.i(TAG, "查询到对应的数据");
			c.close();
			return false;
			}
	}
	//判断数据库中是否没有对应type的数据，没有时返回true。
	public boolean isHaveColumnFromAccount(String type){
		// Returns true when no account row has this type, and false when one or more do.
		SQLiteDatabase db = this.getReadableDatabase();
		//查询对应列中数据
		String[] columns = new String[] { "account","pwd" };
		Cursor c = db.query("TABLE_NAME_ACCOUNT", columns
				, "type=?", new String[] { type }, null,
				null, null);
		TalsaRenLogUtil.i(TAG, "cursor数据：" + c.getCount());
		//判断有无对应数据
		if(c.getCount() == 0){
			TalsaRenLogUtil.i(TAG, "查询不到"+type+"对应的数据");
			c.close();
			return true;
		}else {
			TalsaRenLogUtil.i(TAG, "查询到"+type+"对应的数据");
			c.close();
			return false;
			}
	}
	/**
	 * Returns account and pwd of every row with this type; select_account_valueBaseType reads this
	 * through TalsaRen.db.
	 */
	public Cursor select_account_type(String type) {
		SQLiteDatabase db = this.getReadableDatabase();
		return db.query("TABLE_NAME_ACCOUNT", new String[]{"account","pwd"}, "type=?", new String[]{type}, null, null, null);
	}
	/**
	 * A null where clause deletes every row but keeps the table. With AUTOINCREMENT, later _id
	 * values keep counting up from the highest id ever used.
	 */
	public void delete_account() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("TABLE_NAME_ACCOUNT", null, null);
	}
	//删除
	public void delete_account_name(String account) {
		// Deletes every row with this account; the number of rows removed is not returned.
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("TABLE_NAME_ACCOUNT", "account=?", new String[]{account});
	}
	/**
	 * Deletes by user_id, the same as the int-returning delete_lemonaccount, but without returning
	 * a count.
	 */
	public void delete_lemonaccount_name(String user_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("TABLE_NAME_LEMON_ACCOUNT", "user_id=?", new String[]{user_id});
	}
	/**
	 * Deletes every row from TABLE_NAME_LEMON_ACCOUNT.
	 */
	public void delete_lemonaccount() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("TABLE_NAME_LEMON_ACCOUNT", null, null);
	}
	//查询lemonaccount并返回游标
		public Cursor select_lemonaccount_Cursor(){
			// Replaces whatever cursor select_account_Cursor left in account_cursor.
			SQLiteDatabase db = this.getReadableDatabase();
			account_cursor = db.query("TABLE_NAME_LEMON_ACCOUNT", null,null, null, null, null, null);//查询并获得游标
			return account_cursor;
		}
	//按user_id查询乐檬账号，无数据时返回true
	public boolean isHaveLemonColumn(String user_id){
		// Returns true when no row has this user_id. Matching rows are first logged at debug
		// level, which moves the cursor to its end.
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query("TABLE_NAME_LEMON_ACCOUNT", null
				, "user_id=?", new String[] { user_id }, null,
				null, null);
		TalsaRenLogUtil.i(TAG, "cursor数据：" + c.getCount());
		 for (int i = 0; i < c.getCount();i++) {
		    	if(c == null){
		    		break;
		    	}
		        while(c.moveToNext()){
		               int indexType = c.getColumnIndex("type");
		               int indexNick = c.getColumnIndex("nick");
		               int indexAccount = c.getColumnIndex("account");
		               int indexUserId = c.getColumnIndex("user_id");
		               String type = c.getString(indexType);
		               String nick = c.getString(indexNick);
		               String account = c.getString(indexAccount);
		               String user_id_ret = c.getString(indexUserId);
		               Log.d(TAG, type);
		               Log.d(TAG, nick);
		               Log.d(TAG, account);
		               Log.d(TAG, user_id_ret);
		        }
		    }
		// The count is read before close because a closed cursor can no longer be queried.
		int count = c.getCount();
		c.close();
		TalsaRenLogUtil.i(TAG, "cursor数据：" + count);
		//判断有无对应数据
		if(count == 0){
			TalsaRenLogUtil.i(TAG, "查询lemonaccount不到对应的数据");
			return true;
		}else {
			TalsaRenLogUtil.i(TAG, "查询lemonaccount到对应的数据");
			return false;
			}
	}
	//按account查询乐檬账号，无数据时返回true
	public boolean isHaveLemonColumnName(String account){
		// Same flow as isHaveLemonColumn, but matching on account; true means no row has it.
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query("TABLE_NAME_LEMON_ACCOUNT", null
				, "account=?", new String[] { account }, null,
				null, null);
		TalsaRenLogUtil.i(TAG, "cursor数据：" + c.getCount());
		 for (int i = 0; i < c.getCount();i++) {
		    	if(c == null){
		    		break;
		    	}
		        while(c.moveToNext()){
		               int indexType = c.getColumnIndex("type");
		               int indexNick = c.getColumnIndex("nick");
		               int indexAccount = c.getColumnIndex("account");
		               int indexUserId = c.getColumnIndex("user_id");
		               String type = c.getString(indexType);
		               String nick = c.getString(indexNick);
		               String account_ret = c.getString(indexAccount);
		               String user_id = c.getString(indexUserId);
		               Log.d(TAG, type);
		               Log.d(TAG, nick);
		               Log.d(TAG, account_ret);
		               Log.d(TAG, user_id);
		        }
		    }
		int count = c.getCount();
		c.close();
		TalsaRenLogUtil.i(TAG, "cursor数据：" + count);
		//判断有无对应数据
		if(count == 0){
			TalsaRenLogUtil.i(TAG, "查询lemonaccountname不到对应的数据");
			return true;
		}else {
			TalsaRenLogUtil.i(TAG, "查询lemonaccountname到对应的数据");
			return false;
			}
	}
	//游客数据判断
	public boolean isHaveLemonColumnTypeGuest(String type){
		// Same flow, matching on the given type; true means no row has that type.
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query("TABLE_NAME_LEMON_ACCOUNT", null
				, "type=?", new String[] { type }, null,
				null, null);
		TalsaRenLogUtil.i(TAG, "guest_cursor数据：" + c.getCount());
		 for (int i = 0; i < c.getCount();i++) {
		    	if(c == null){
		    		break;
		    	}
		        while(c.moveToNext()){
		               int indexType = c.getColumnIndex("type");
		               int indexAccount = c.getColumnIndex("account");
		               String type_ret = c.getString(indexType);
		               String account = c.getString(indexAccount);
		               Log.d(TAG, type_ret);
		               Log.d(TAG, account);
		        }
		    }
		int count = c.getCount();
		c.close();
		TalsaRenLogUtil.i(TAG, "cursor数据：" + count);
		//判断有无对应数据
		if(count == 0){
			TalsaRenLogUtil.i(TAG, "查询lemonaccountguest不到对应的数据");
			return true;
		}else {
			TalsaRenLogUtil.i(TAG, "查询lemonaccountguest到对应的数据");
			return false;
			}
	}
	//删除账号
	public int delete_lemonaccount(String user_id) {
		// Returns the number of rows deleted, 0 when no row has this user_id, so callers can tell
		// whether anything was removed.
		SQLiteDatabase db = this.getWritableDatabase();
		int deletedRows = db.delete("TABLE_NAME_LEMON_ACCOUNT", "user_id=?", new String[]{user_id});
		TalsaRenLogUtil.i(TAG, "删除对应数据："+deletedRows);
		return deletedRows;
	}
	
	//插入TABLE_NAME_LEMON_ACCOUNTTWICE
	public void insert_lemonaccount_pwdTwice(String type,
			String nick,String account,String password,String user_id){
		// Same layout and NOT NULL rules as insert_lemonaccount_pwd, but writes to
		// TABLE_NAME_LEMON_ACCOUNTTWICE; no log lines surround it.
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("insert into TABLE_NAME_LEMON_ACCOUNTTWICE(type,nick,account,pwd,user_id) values(?,?,?,?,?)",
				new String[]{type,nick,account,password,user_id});
	}
	//查询TABLE_NAME_LEMON_ACCOUNTTWICE
	public Cursor select_lemonaccountTwice(){
		// Returns all columns of all rows; the caller must close the cursor.
		SQLiteDatabase db = this.getReadableDatabase();
		return db.query("TABLE_NAME_LEMON_ACCOUNTTWICE", null,null, null, null, null, null);//查询并获得游标
	}
	//更新
	public boolean updateLemonDataTwice(String type,String nick,String account,String password,String user_id){
		// A null where clause rewrites every row, and true means the table held exactly one row.
		// An empty table gets no row and returns false; two rows are both overwritten and also
		// give false.
		TalsaRenLogUtil.i(TAG, "进入editText修改"+nick);
		SQLiteDatabase db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("nick", nick);
        values.put("account", account);
        values.put("pwd", password);
        values.put("user_id", user_id);
        int updatedRows = db.update("TABLE_NAME_LEMON_ACCOUNTTWICE", values, null, null);
        if (updatedRows == 1){
        	TalsaRenLogUtil.i(TAG, "修改editText"+nick+"成功");
        	return true;
        	}else {
        		TalsaRenLogUtil.i(TAG, "修改editText"+nick+"失败");
            	return false;
				}
	}
	/**
	 * Runs the same query as select_lemonaccountTwice and leaves account_cursor untouched.
	 */
	public Cursor select_lemonaccountTwice_Cursor(){
		SQLiteDatabase db = this.getReadableDatabase();
		return db.query("TABLE_NAME_LEMON_ACCOUNTTWICE", null,null, null, null, null, null);//查询并获得游标
	}
	/**
	 * Collects the last row of TABLE_NAME_LEMON_ACCOUNTTWICE under the keys type, nick, name, pwd
	 * and userid; an empty table gives an empty map.
	 */
	public HashMap select_lemonaccountTwiceNick(){
		HashMap lemon_account_hashmap = new HashMap();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query("TABLE_NAME_LEMON_ACCOUNTTWICE", null,null, null, null, null, null);//查询并获得游标		
		 for (int i = 0; i < cursor.getCount();i++) {
		    	if(cursor == null){
		    		break;
		    	}
		        while(cursor.moveToNext()){
		               int indexType = cursor.getColumnIndex("type");
		               int indexNick = cursor.getColumnIndex("nick");
		               int indexAccount = cursor.getColumnIndex("account");
		               int indexPwd = cursor.getColumnIndex("pwd");
		               int indexUserId = cursor.getColumnIndex("user_id");
		               String type = cursor.getString(indexType);
		               String nick = cursor.getString(indexNick);
		               String account = cursor.getString(indexAccount);
		               String pwd = cursor.getString(indexPwd);
		               String user_id = cursor.getString(indexUserId);
		               Log.d(TAG, type);
		               Log.d(TAG, nick);
		               Log.d(TAG, account);
		               Log.d(TAG, user_id);
		               lemon_account_hashmap.put("type", type);
		               lemon_account_hashmap.put("nick", nick);
		               lemon_account_hashmap.put("name", account);
		               lemon_account_hashmap.put("pwd", pwd);
		               lemon_account_hashmap.put("userid", user_id);
		        }
		    }
		cursor.close();
		return lemon_account_hashmap;
	}
	/**
	 * Deletes every row from TABLE_NAME_LEMON_ACCOUNTTWICE.
	 */
	public void delete_lemonaccountTwice() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("TABLE_NAME_LEMON_ACCOUNTTWICE", null, null);
	}
	//删除账号
	public int delete_lemonaccountTwice(String user_id) {
		// Returns how many rows with this user_id were deleted, 0 when none matched.
		SQLiteDatabase db = this.getWritableDatabase();
		int deletedRows = db.delete("TABLE_NAME_LEMON_ACCOUNTTWICE", "user_id=?", new String[]{user_id});
		TalsaRenLogUtil.i(TAG, "删除对应数据："+deletedRows);
		return deletedRows;
	}
	
	
	/**
	 * Returns number1, number2 and number3 of every config row with this channel; the caller must
	 * close the cursor.
	 */
	public Cursor select_defaultaccount_unionConfig(String segment,String channel){
		SQLiteDatabase db = this.getReadableDatabase();
		String[] columns = new String[] { "number1","number2","number3" };
		return db.query("TABLE_NAME_UNIONCONFIG", columns
				, "channel=?", new String[] { channel }, null,
				null, null);
	}
	
}
