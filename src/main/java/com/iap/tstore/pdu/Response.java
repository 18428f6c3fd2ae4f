package com.iap.tstore.pdu;

/**
 * One store's answer.
 */
public class Response {
    // Written by issue 6 (purchases).
}
