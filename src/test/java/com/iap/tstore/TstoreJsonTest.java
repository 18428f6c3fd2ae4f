/*
 * Checks the exact JSON text that GsonConverter writes for a CommandRequest built with makeRequest
 * and Parameter.makeParam. Whole strings are compared, so the order of the keys is checked as well
 * as their values.
 */
package com.iap.tstore;

import static org.junit.Assert.assertEquals;

import com.iap.tstore.helper.GsonConverter;
import com.iap.tstore.pdu.CommandRequest;

import org.junit.Test;

/** One store's request JSON as GsonConverter writes it. */
public class TstoreJsonTest {

    @Test
    public void plainIdsSendNoActionAndAnArraySendsOne() {
        GsonConverter converter = new GsonConverter();
        // When only ids follow the app id, param holds product_id as an array, then appid, and has
        // no action key at all.
        assertEquals("{\"method\":\"request_product_info\",\"param\":{\"product_id\":[\"p1\",\"p2\"],\"appid\":\"app\"}}",
                converter.toJson(CommandRequest.makeRequest("request_product_info",
                        CommandRequest.Parameter.makeParam("app", "p1", "p2"))));
        // With an explicit String array, the second argument becomes action and is written after
        // appid, so "buy" never lands in product_id.
        assertEquals("{\"method\":\"m\",\"param\":{\"product_id\":[\"p1\"],\"appid\":\"app\",\"action\":\"buy\"}}",
                converter.toJson(CommandRequest.makeRequest("m",
                        CommandRequest.Parameter.makeParam("app", "buy", new String[] {"p1"}))));
    }
}
