package com.talsaren.android;

import android.content.Context;

/**
 * Resolves resource ids by name in the app's own package. Each method returns 0 when no resource
 * of that name and type exists, so callers must check before use.
 */
public class TalsaRenResourceUtil {
	
	
	public static int getLayoutId(Context mcontext, String layoutName) {
		int layoutId = mcontext.getResources().getIdentifier(layoutName, "layout",
				mcontext.getPackageName());

		return layoutId;
	}

	public static int getStringId(Context mcontext, String stringName) {
		int stringId = mcontext.getResources().getIdentifier(stringName, "string",
				mcontext.getPackageName());

		return stringId;
	}

	public static int getDrawableId(Context mcontext, String drawableName) {
		int drawableId = mcontext.getResources().getIdentifier(drawableName,
				"drawable", mcontext.getPackageName());

		return drawableId;
	}

	public static int getStyleId(Context mcontext, String styleName) {
		int styleId = mcontext.getResources().getIdentifier(styleName, "style",
				mcontext.getPackageName());
		
		return styleId;
	}

	public static int getId(Context mcontext, String name) {
		int id = mcontext.getResources().getIdentifier(name, "id",
				mcontext.getPackageName());
		
		return id;
	}

	public static int getColorId(Context mcontext, String colorName) {
		int id = mcontext.getResources().getIdentifier(colorName, "color",
				mcontext.getPackageName());
		return id;
		
	}
	
	
}
