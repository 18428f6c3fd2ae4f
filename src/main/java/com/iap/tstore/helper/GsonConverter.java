/*
 * Implements Converter with one Gson instance. Requests are serialized by their field names, and
 * reply JSON is mapped onto Response or VerifyReceipt, with missing keys left at field defaults.
 */
package com.iap.tstore.helper;

import com.google.gson.Gson;
import com.iap.tstore.pdu.CommandRequest;
import com.iap.tstore.pdu.Response;
import com.iap.tstore.pdu.VerifyReceipt;

public class GsonConverter implements Converter {

    private final Gson mGson = new Gson();

    @Override
    public String toJson(CommandRequest request) {
        return mGson.toJson(request);
    }

    @Override
    public Response fromJson(String json) {
        return mGson.fromJson(json, Response.class);
    }

    @Override
    public VerifyReceipt fromJson2VerifyReceipt(String json) {
        return mGson.fromJson(json, VerifyReceipt.class);
    }
}
