package com.iap.tstore.pdu;

/**
 * One store's receipt check.
 */
public class VerifyReceipt {
}
