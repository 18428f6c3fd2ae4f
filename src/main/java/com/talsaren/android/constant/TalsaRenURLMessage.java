/*
 * Builds each SDK endpoint address by appending a fixed path to one base address read from a
 * string resource. Each address is stored in a static field of TalsaRen, where request code reads
 * it, so this must run before any request that uses those fields.
 */
package com.talsaren.android.constant;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.TalsaRenRhelper;

/**
 * Sets the SDK's server addresses from the publisher server named in the settings
 * (talsaren_server_url in config.xml). TalsaRen.LM_ctx must be set before.
 */
public class TalsaRenURLMessage {

	public static void getUrlMessage(String lang, boolean debug) {
		// The resource is looked up by name at run time; with a base S, the event log becomes S +
		// "/sdk/event_log".
		String server = TalsaRen.LM_ctx.getString(
				TalsaRenRhelper.getStringResIDByName(TalsaRen.LM_ctx, "talsaren_server_url"));
		TalsaRen.ADD_EVENT_LOG = server + "/sdk/event_log";
		TalsaRen.UserAgree = server + "/sdk/user_agree";
		TalsaRen.REQUEST_NOTICE_MSG = server + "/sdk/notice";
		TalsaRen.API_FREGIST_URL = server + "/user/register";
		TalsaRen.bund = server + "/user/bind";
		TalsaRen.DELETE_USERNAME = server + "/user/delete";
		TalsaRen.WEB_HOME_URL = server + "/web/home";
		TalsaRen.PURCHASE_URL = server + "/pay/google/products";
		TalsaRen.Google_Verify = server + "/pay/google/verify";
		TalsaRen.GOOGLEPLAYV3_CALLBACK_URL = server + "/pay/google/deliver";
		TalsaRen.Tstore_BpInfo_URL = server + "/pay/tstore/products";
		TalsaRen.Tstore_CALLBACK_URL = server + "/pay/tstore/deliver";
	}
}
