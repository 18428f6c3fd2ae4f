package com.lemonrsa;

import android.os.Bundle;

/**
 * The ticket a request is wrapped in when the ticket mode is on.
 */
public class TalsaRenTicket {
	public static String cert = "";

	public void setUid(String uid) {
		// Written by issue 3 (SDK start-up).
	}

	public void setParams(Bundle params) {
		// Written by issue 3 (SDK start-up).
	}

	public String toJson() {
		// Written by issue 3 (SDK start-up).
		return "";
	}

	public static String extractTicketSdata(String response) {
		// Written by issue 3 (SDK start-up).
		return "";
	}
}
