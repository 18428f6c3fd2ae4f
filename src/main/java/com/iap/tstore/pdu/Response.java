package com.iap.tstore.pdu;

/**
 * One store's answer: the purchase data its payment screen returns.
 */
public class Response {
    public String orderId;
    public String productId;
    public String purchaseId;
    public String developerPayload;
}
