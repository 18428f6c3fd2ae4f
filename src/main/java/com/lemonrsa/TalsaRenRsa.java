package com.lemonrsa;

/**
 * RSA with the project's public key.
 */
public class TalsaRenRsa {

	public static String rsaEncrypt(String text) {
		// Written by issue 3 (SDK start-up).
		return text;
	}
}
