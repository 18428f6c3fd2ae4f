/*
 * Resolves resource IDs from their string names at runtime, each method calling
 * Resources.getIdentifier with a fixed resource type and the context's own package name. The
 * result is 0 when no resource of that name and type exists, so callers need to check for 0 before
 * using the ID. Names are bare entry names, such as "main" for a layout.
 */
package com.talsaren.android.utils;

import android.content.Context;

public class TalsaRenRhelper {
	
	/**
	 * The package comes from c, so the same name resolves against whichever application package
	 * the given context belongs to.
	 */
	public static int getLayoutResIDByName(Context c, String layoutName) {
		return c.getResources().getIdentifier(layoutName, "layout",
				c.getPackageName());
	}
	
	public static int getIdResIDByName(Context c, String idName){
		return c.getResources().getIdentifier(idName, "id",
				c.getPackageName());
	}
	
	public static int getStringResIDByName(Context c, String stringName) {
		return c.getResources().getIdentifier(stringName, "string",
				c.getPackageName());
	}

	public static int getDrawableResIDByName(Context c, String dawableName) {
		return c.getResources().getIdentifier(dawableName, "drawable",
				c.getPackageName());
	}

	public static int getRawResIDByName(Context c, String rawName) {
		return c.getResources().getIdentifier(rawName, "raw",
				c.getPackageName());
	}

	public static int getAnimResIDByName(Context c, String animName) {
		return c.getResources().getIdentifier(animName, "anim",
				c.getPackageName());
	}

	public static int getArrayResIDByName(Context c, String arrayName) {
		return c.getResources().getIdentifier(arrayName, "array",
				c.getPackageName());
	}

	/**
	 * Queries the "attr" type, so it returns an attribute ID.
	 */
	public static int getAttResIDByName(Context c, String attName) {
		return c.getResources().getIdentifier(attName, "attr",
				c.getPackageName());
	}

	/**
	 * Despite the method name, this queries the "style" type, so it returns a style resource ID
	 * rather than a styleable array.
	 */
	public static int getStyleableResIDByName(Context c, String styleName) {
		return c.getResources().getIdentifier(styleName, "style",
				c.getPackageName());
	}
	
	public static int getColorResIDByName(Context c, String colorName) {
		return c.getResources().getIdentifier(colorName, "color",
				c.getPackageName());
	}

	public static int getDimenResIDByName(Context c, String dimenName) {
		return c.getResources().getIdentifier(dimenName, "dimen",
				c.getPackageName());
	}
}
