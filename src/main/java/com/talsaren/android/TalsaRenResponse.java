/*
 * Parses a JSON reply into a code, a message and, when code is 0, a data string, exposing them
 * through getters. Parsing happens in the String constructor, and any failure is logged, leaving
 * the defaults in place.
 */
package com.talsaren.android;

import org.json.JSONObject;

public class TalsaRenResponse {
	private static final String TAG = "TalsaRenResponse";

	/**
	 * Defaults -1, "" and "" remain for whatever parsing did not reach.
	 */
	private int code = -1;
	private String message = "";
	private String data = "";

	public  TalsaRenResponse() {

	}
	
	public TalsaRenResponse(String json) {
		parse(json);
	}

	private void parse(String json) {
		try {
			JSONObject jo = TalsaRenUtil.parseJson(json);
			// Both reads run before any setter, so a missing message keeps code at -1.
			int code = jo.getInt("code");
			String message = jo.getString("message");
			setCode(code);
			setMessage(message);

			// Data is read only on code 0; other codes leave data as "". With code 0 but no data
			// key, code and message are set and data stays "".
			if (code == 0) {
				data = jo.getString("data");
				setResult(data);
			}
		} catch (Exception e) {
			TalsaRenUtil.logd(TAG, ":Parse Json error:" + e.getMessage());
		}
	}

	public void setCode(int code) {
		this.code = code;

	}

	public void setMessage(String message) {
		this.message = message;

	}

	public void setResult(String data) {
		this.data = data;

	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public String getData() {
		return data;
	}

}
