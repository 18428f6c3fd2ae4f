package com.talsaren.android.utils;

import android.content.Context;

public class TalsaRenRhelper {
	
	public static int getLayoutResIDByName(Context c, String layoutName) {
		int id = c.getResources().getIdentifier(layoutName, "layout",
				c.getPackageName());
		return id;
	}
	
	public static int getIdResIDByName(Context c, String idName){
		int id = c.getResources().getIdentifier(idName, "id",
				c.getPackageName());
		return id;
	}
	
	public static int getStringResIDByName(Context c, String stringName) {
		int id = c.getResources().getIdentifier(stringName, "string",
				c.getPackageName());
		return id;
	}

	public static int getDrawableResIDByName(Context c, String dawableName) {
		int id = c.getResources().getIdentifier(dawableName, "drawable",
				c.getPackageName());
		return id;
	}

	public static int getRawResIDByName(Context c, String rawName) {
		int id = c.getResources().getIdentifier(rawName, "raw",
				c.getPackageName());
		return id;
	}

	public static int getAnimResIDByName(Context c, String animName) {
		int id = c.getResources().getIdentifier(animName, "anim",
				c.getPackageName());
		return id;
	}

	public static int getArrayResIDByName(Context c, String arrayName) {
		int id = c.getResources().getIdentifier(arrayName, "array",
				c.getPackageName());
		return id;
	}

	public static int getAttResIDByName(Context c, String attName) {
		int id = c.getResources().getIdentifier(attName, "attr",
				c.getPackageName());
		return id;
	}

	public static int getStyleableResIDByName(Context c, String styleName) {
		int id = c.getResources().getIdentifier(styleName, "style",
				c.getPackageName());
		return id;
	}
	
	public static int getColorResIDByName(Context c, String colorName) {
		int id = c.getResources().getIdentifier(colorName, "color",
				c.getPackageName());
		return id;
	}

	public static int getDimenResIDByName(Context c, String dimenName) {
		int id = c.getResources().getIdentifier(dimenName, "dimen",
				c.getPackageName());
		return id;
	}
}
