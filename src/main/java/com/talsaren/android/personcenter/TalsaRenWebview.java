package com.talsaren.android.personcenter;

import android.app.Activity;
import android.app.Dialog;

import com.talsaren.android.TalsaRen;

/**
 * A dialog with a web view on the given address.
 */
public class TalsaRenWebview extends Dialog {

	public TalsaRenWebview(Activity context, TalsaRen.IPersonCenterListener listener, String url) {
		super(context);
		// Written by issue 4 (the game's bridge).
	}
}
