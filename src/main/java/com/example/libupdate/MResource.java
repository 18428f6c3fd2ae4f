/*
 * Finds a resource id by reflection on the app package's R class. It picks the nested class named
 * by type, such as "id", and reads the named field, returning 0 on any failure.
 */
package com.example.libupdate;

import android.content.Context;

public class MResource { 
	public static int getIdByName(Context context, String className, String name) {

		String packageName = context.getPackageName();

		Class<?> r = null;
		int id = 0;

		try {

			String resPath = packageName + ".R";
			
			Class<?> mClass[] = Class.forName(resPath).getClasses();
			for(Class cc : mClass){
				if(cc.getName().split("\\$")[1].equals(className)){
					r = cc;
					break;
				}
			}
			if(r!=null)
				id = r.getField(name).getInt(r);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return id;

	}
}
