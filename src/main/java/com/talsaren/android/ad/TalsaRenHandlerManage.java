package com.talsaren.android.ad;

import android.content.Context;

/**
 * Creates the SDK's handler, TalsaRen.TalsaRenHandler.
 */
public class TalsaRenHandlerManage {

	public static void TalsaRen_HandlerManage(Context ctx) {
		// Written by issue 3 (SDK start-up).
	}
}
