/*
 * Sends one purchase for server-side checking and reports the outcome to TalsaRen.tstoreListenter.
 * The purchase fields, device ids and login/session values from TalsaRen's static fields go into a
 * Bundle. That Bundle is posted asynchronously to TalsaRen.Tstore_CALLBACK_URL. Each listener
 * callback stops the shared progress dialog. On a reply, the JSON "code" decides what
 * tstoreListenter receives, and codes 0 and 110 also pass amount and currency to
 * TalsaRenADPurchase.adPurchase.
 */
package com.iap.tstore;

import android.content.Context;
import android.os.Bundle;

import com.iap.TalsaRenADPurchase;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.dialog.TalsaRenProgressDialogUtil;
import com.talsaren.android.utils.TalsaRenLogUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

/**
 * Sends a One store purchase to the game server for checking and reports the result to
 * TalsaRen.tstoreListenter.
 */
public class TalsaRenTstoreFinish {
    private static String TAG = "TalsaRenTstoreFinish";

    /**
     * t store 购买
     *
     * @param context
     * @param packageName
     * @param appid
     * @param tId
     * @param item
     * @param serverid
     * @param payExt
     * @param orderid
     * @param signData
     */
    public static void LMTsotreFinsh(final Context context,
                                     String packageName, String appid, String tId, String item,
                                     String serverid, String payExt, String orderid, String signData) {
        Bundle bundle = new Bundle();
        bundle.putString("appid", appid);
        bundle.putString("tId", tId);
        bundle.putString("item", item);
        bundle.putString("product_id", TalsaRen.GAME_ID);
        bundle.putString("server_id", serverid);
        bundle.putString("pay_ext", payExt);
        bundle.putString("orderId", orderid);
        bundle.putString("signdata", signData);
        bundle.putString("packageName", packageName);
        // When TalsaRen.UUID is null, the value from getLocalMacAddress is sent under the same
        // "udid" key.
        if (TalsaRen.UUID != null) {
            bundle.putString("udid", TalsaRen.UUID);
        } else {
            bundle.putString("udid", TalsaRenUtil.getLocalMacAddress(context));
        }
        bundle.putString("udid2", TalsaRen.LMGooggleID);
        bundle.putString("user_id", TalsaRen.LOGIN_AUTH_USERID);
        bundle.putString("token", TalsaRen.LOGIN_AUTH_TOKEN);
        bundle.putString("union_id", TalsaRen.UNION_ID);
        bundle.putString("child_union_id", TalsaRen.UNION_SUB_ID);
        bundle.putString("game_code", TalsaRen.GAMECODE);
        bundle.putString("v", "Android2.0.2");
        bundle.putString("cid", "28");
        TalsaRen.asyncRequestWithoutTicket(TalsaRen.Tstore_CALLBACK_URL,
                bundle, "POST",
                new TalsaRen.IRequestWithoutTicketListener() {
                    @Override
                    public void onMalformedURLException(
                            MalformedURLException e) {
                        // This handler and the next two only close the dialog, so tstoreListenter
                        // gets no callback after a network failure.
                        TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
                    }

                    @Override
                    public void onIOException(IOException e) {
                        TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
                    }

                    @Override
                    public void onFileNotFoundException(
                            FileNotFoundException e) {
                        TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
                    }

                    @Override
                    public void onComplete(String resp) {
                        TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
                        TalsaRenLogUtil.i(TAG, "Tstore.resp:" + resp);
                        // A null reply is dropped without notifying tstoreListenter.
                        if (resp != null) {
                            try {
                                JSONObject tonkenObj = new JSONObject(resp);
                                // getInt and getString throw if "code" or "message" is missing,
                                // and that lands in the catch below, so no callback is made.
                                int code = tonkenObj.getInt("code");
                                String message = tonkenObj.getString("message");
                                if (code == 0) {
                                    // The amount and currency are read before the listener is
                                    // called, so a reply with code 0 but no "data", "pay_amount"
                                    // or "pay_currency" reaches the catch and tstoreListenter is
                                    // never told.
                                    JSONObject data = tonkenObj.getJSONObject("data");
                                    String pay_amount = data.getString("pay_amount");
                                    String pay_currency = data.getString("pay_currency");
                                    // Success is reported as code 0 with fixed text, and the
                                    // server's message is not passed on.
                                    TalsaRen.tstoreListenter.onComplete(0, "支付成功");
                                    TalsaRenADPurchase.adPurchase(context, item, pay_currency, pay_amount, 0L, "onestore");
                                } else if (code == 110) {
                                    JSONObject data = tonkenObj.getJSONObject("data");
                                    String pay_amount = data.getString("pay_amount");
                                    String pay_currency = data.getString("pay_currency");
                                    TalsaRen.tstoreListenter.onComplete(code, message);
                                    TalsaRenADPurchase.adPurchase(context, item, pay_currency, pay_amount, 0L, "onestore");
                                } else {
                                    // Every other server code is reported as 1 with fixed failure
                                    // text, and the server's code and message are discarded. For
                                    // example, a reply with code 5 reaches the listener as (1,
                                    // fixed text).
                                    TalsaRen.tstoreListenter.onComplete(1, "支付失败");
                                }
                                TalsaRenLogUtil.i(TAG, "Tstore.code:" + code);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
}
