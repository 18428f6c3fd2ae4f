/*
 * Checks TalsaRen.asyncRequest in ticket mode: get_adsTrack, with SdkService.ticketMode on, sets
 * TalsaRenAdstrack.LemonRsaORNot to 1, and later requests are then sent as tickets and their
 * signed answers are checked against TalsaRenTicket.cert. Three requests follow. With the loaded
 * certificate the data passes through, with a different one the listener gets -1 and no data, and
 * with the server's ticket mode off the reply is refused with code 130 and the plain answer.
 */
package com.talsaren.android.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.lemonrsa.TalsaRenTicket;
import com.talsaren.android.TalsaRen;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.SdkService;
import testsupport.Await;

/** Async requests in ticket mode: the ads-track answer turns it on, asyncRequest sends a ticket and checks the signed answer. */
@RunWith(RobolectricTestRunner.class)
public class TicketRequestTest {
    private final String cert = TalsaRenTicket.cert;
    /**
     * Capacity one, since each request is awaited before the next is sent; add would throw if a
     * second answer arrived before the first was taken.
     */
    private final BlockingQueue<String> answers = new ArrayBlockingQueue<>(1);
    private final TalsaRen.IRequestListener listener = new TalsaRen.IRequestListener() {
        public void onComplete(int code, String message, String data) {
            answers.add(code + "|" + message + "|" + data);
        }

        // The exception callbacks do nothing, so a failed request shows up only as poll timing out
        // and returning null.
        public void onMalformedURLException(MalformedURLException e) {
        }

        public void onFileNotFoundException(FileNotFoundException e) {
        }

        public void onIOException(IOException e) {
        }
    };

    @After
    public void restoreCert() {
        TalsaRenTicket.cert = cert;
    }

    private String request() throws InterruptedException {
        Bundle params = new Bundle();
        params.putString("game_id", "10001014");
        params.putString("uid", "u42");
        params.putString("password", "비밀 pass/1");
        TalsaRen.asyncRequest(TalsaRen.ADD_EVENT_LOG, params, "POST", listener);
        // Waits up to 15 seconds and returns null if no answer came.
        return answers.poll(15, TimeUnit.SECONDS);
    }

    @Test
    public void signedAnswersPassTheirDataOnAndOthersAreRefused() throws Exception {
        Activity activity = SdkStartTest.freshStart();
        TalsaRen.LM_ctx = activity;
        com.talsaren.android.constant.TalsaRenURLMessage.getUrlMessage("ko-kr", false);
        SdkService.ticketMode = true;
        TalsaRenAdstrack.get_adsTrack(activity, "10001014", "", TalsaRen.ActionNameOpen);
        Await.until("ticket flag", () -> TalsaRenAdstrack.LemonRsaORNot == 1);

        String good = request();
        assertTrue(good, good.startsWith("0|ok|{") && good.contains("\"AppId_fb\":\"fb10001014\""));
        // Index 1, because the ads-track call recorded the first event; the Korean password with
        // its space and slash must arrive unchanged.
        Map<String, String> received = SdkService.events.get(1);
        assertEquals("비밀 pass/1", received.get("password"));
        assertEquals("u42", received.get("uid"));

        TalsaRenTicket.cert = "another certificate";
        assertEquals("-1|验证签名失败|", request());
        TalsaRenTicket.cert = cert;

        SdkService.ticketMode = false;
        String refused = request();
        assertTrue(refused, refused.startsWith("130|ticket mode is off|{\"code\":0,\"message\":\"ok\",\"data\":{"));
        assertTrue(refused, refused.contains("\"LemonRsaORNot\":0"));
    }
}
