package com.iap.googleinapp.util;

import android.content.Intent;

/**
 * Google Play in-app billing.
 */
public class IabHelper {

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Written by issue 6 (purchases).
		return false;
	}

	public void dispose() {
		// Written by issue 6 (purchases).
	}
}
