package com.talsaren.android.constant;

/**
 * Sets the SDK's server addresses.
 */
public class TalsaRenURLMessage {

	public static void getUrlMessage(String lang, boolean debug) {
		// Written by issue 3 (SDK start-up).
	}
}
