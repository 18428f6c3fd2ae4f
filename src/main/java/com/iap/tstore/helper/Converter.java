package com.iap.tstore.helper;

import com.iap.tstore.pdu.CommandRequest;
import com.iap.tstore.pdu.Response;
import com.iap.tstore.pdu.VerifyReceipt;

/**
 * JSON of One store's requests and answers.
 */
public interface Converter {
    String toJson(CommandRequest request);

    Response fromJson(String json);

    VerifyReceipt fromJson2VerifyReceipt(String json);
}
