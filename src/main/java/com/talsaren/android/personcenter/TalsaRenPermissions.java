package com.talsaren.android.personcenter;

import android.content.Context;

import com.talsaren.android.TalsaRen;

/**
 * The rationale dialog shown before permissions are asked again.
 */
public class TalsaRenPermissions {

	public static void talsaRenPermissions(Context context, String[] permissions, TalsaRen.IPermissions listener) {
		// Written by issue 4 (the game's bridge).
	}
}
