package com.lemonrsa;

import android.os.Bundle;

import com.talsaren.android.utils.TalsaRenExceptionUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ticket a request is wrapped in when the ticket mode is on.
 */
public class TalsaRenTicket {
	// 与服务器共有的证书串，用于校验服务器返回的签名
	public static String cert = "talsaren-ticket-cert-2f8d61c4";
	private String uid;
	private Bundle params;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setParams(Bundle params) {
		this.params = params;
	}

	/** {"uid":...,"params":{...}}, uid only when set. */
	public String toJson() {
		JSONObject json = new JSONObject();
		try {
			if (uid != null) {
				json.put("uid", uid);
			}
			JSONObject p = new JSONObject();
			if (params != null) {
				for (String key : params.keySet()) {
					p.put(key, params.get(key));
				}
			}
			json.put("params", p);
		} catch (JSONException e) {
			TalsaRenExceptionUtil.handle(e);
		}
		return json.toString();
	}

	/** The text of ticket_sdata in the response exactly as the server wrote it, "" when there is none. */
	public static String extractTicketSdata(String response) {
		int start = response.indexOf("\"ticket_sdata\"");
		if (start < 0) {
			return "";
		}
		start = response.indexOf(':', start) + 1;
		int depth = 0;
		boolean inString = false;
		for (int i = start; i < response.length(); i++) {
			char c = response.charAt(i);
			if (inString) {
				if (c == '\\') {
					i++;
				} else if (c == '"') {
					inString = false;
					if (depth == 0) {
						return response.substring(start, i + 1).trim();
					}
				}
			} else if (c == '"') {
				inString = true;
			} else if (c == '{' || c == '[') {
				depth++;
			} else if (c == '}' || c == ']' || c == ',') {
				if (depth == 0) {
					return response.substring(start, i).trim();
				}
				if (c != ',' && --depth == 0) {
					return response.substring(start, i + 1).trim();
				}
			}
		}
		return "";
	}
}
