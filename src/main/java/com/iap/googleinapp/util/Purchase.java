package com.iap.googleinapp.util;

/**
 * A Google Play purchase.
 */
public class Purchase {

	public String getDeveloperPayload() {
		// Written by issue 6 (purchases).
		return "";
	}
}
