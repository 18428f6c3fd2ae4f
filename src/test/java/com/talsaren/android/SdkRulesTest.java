/*
 * Checks how TalsaRenResponse reads a JSON answer into a code, a message and data.
 */
package com.talsaren.android;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the SDK's answers rest on: TalsaRenResponse's code and data. */
@RunWith(RobolectricTestRunner.class)
public class SdkRulesTest {

    @Test
    public void responseReadsDataOnlyForCodeZero() {
        // data is an escaped JSON string that comes back unescaped, but only when code is 0; with
        // code 5 it reads as empty.
        TalsaRenResponse ok = new TalsaRenResponse("{\"code\":0,\"message\":\"ok\",\"data\":\"{\\\"a\\\":1}\"}");
        assertEquals(0, ok.getCode());
        assertEquals("ok", ok.getMessage());
        assertEquals("{\"a\":1}", ok.getData());

        TalsaRenResponse failed = new TalsaRenResponse("{\"code\":5,\"message\":\"no\",\"data\":\"x\"}");
        assertEquals(5, failed.getCode());
        assertEquals("no", failed.getMessage());
        assertEquals("", failed.getData());

        // A missing message and text that is not JSON both give code -1; the non-JSON case also
        // gives an empty message.
        TalsaRenResponse noMessage = new TalsaRenResponse("{\"code\":0}");
        assertEquals(-1, noMessage.getCode());
        TalsaRenResponse notJson = new TalsaRenResponse("<html>");
        assertEquals(-1, notJson.getCode());
        assertEquals("", notJson.getMessage());
    }
}
