/*
 * Looks up resource IDs by name and type at runtime with getIdentifier, searching the package of
 * the given context, so callers can reach layouts, strings, drawables, styles, view IDs and colors
 * without compiled R constants. Each method returns 0 when no resource of that type and name
 * exists, and callers must check for 0 before use.
 */
package com.talsaren.android;

import android.content.Context;

public class TalsaRenResourceUtil {
	
	
	public static int getLayoutId(Context mcontext, String layoutName) {
		return mcontext.getResources().getIdentifier(layoutName, "layout",
				mcontext.getPackageName());
	}

	public static int getStringId(Context mcontext, String stringName) {
		return mcontext.getResources().getIdentifier(stringName, "string",
				mcontext.getPackageName());
	}

	public static int getDrawableId(Context mcontext, String drawableName) {
		return mcontext.getResources().getIdentifier(drawableName,
				"drawable", mcontext.getPackageName());
	}

	public static int getStyleId(Context mcontext, String styleName) {
		return mcontext.getResources().getIdentifier(styleName, "style",
				mcontext.getPackageName());
	}

	public static int getId(Context mcontext, String name) {
		return mcontext.getResources().getIdentifier(name, "id",
				mcontext.getPackageName());
	}

	public static int getColorId(Context mcontext, String colorName) {
		return mcontext.getResources().getIdentifier(colorName, "color",
				mcontext.getPackageName());
		
	}
	
	
}
