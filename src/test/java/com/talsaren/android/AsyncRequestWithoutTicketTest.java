/*
 * Runs TalsaRen.asyncRequestWithoutTicket against a local JDK HttpServer, whose /echo path answers
 * with the request's method, raw query and body joined by "|". The listener puts one string per
 * outcome into a one-slot queue. request waits up to 15 seconds for that string, so each call is
 * checked against its own answer. The tests show how parameters are sent for GET and for POST, and
 * which callback each kind of failure reaches.
 */
package com.talsaren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.sun.net.httpserver.HttpServer;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Async requests without a ticket: TalsaRen.asyncRequestWithoutTicket through TalsaRenUtil.openUrl. */
@RunWith(RobolectricTestRunner.class)
public class AsyncRequestWithoutTicketTest {
    private HttpServer server;
    private String base;
    /**
     * With a capacity of one, each result must be read before the next arrives, because add throws
     * when the queue is full.
     */
    private final BlockingQueue<String> results = new ArrayBlockingQueue<>(1);

    private final TalsaRen.IRequestWithoutTicketListener listener = new TalsaRen.IRequestWithoutTicketListener() {
        public void onComplete(String response) {
            results.add("ok:" + response);
        }

        public void onMalformedURLException(MalformedURLException e) {
            results.add("malformed");
        }

        public void onFileNotFoundException(FileNotFoundException e) {
            results.add("notfound");
        }

        public void onIOException(IOException e) {
            results.add("io");
        }
    };

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which base records.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Echoes the method, the query and the body, so the test sees what was sent.
        server.createContext("/echo", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] out = (ex.getRequestMethod() + "|" + ex.getRequestURI().getRawQuery() + "|" + body)
                    .getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String request(String url, Bundle params, String method) throws InterruptedException {
        TalsaRen.asyncRequestWithoutTicket(url, params, method, listener);
        // poll gives null if no result comes within 15 seconds, and that null fails the equality
        // checks.
        return results.poll(15, TimeUnit.SECONDS);
    }

    @Test
    public void answersAndSortsEachErrorToItsCallback() throws Exception {
        Bundle params = new Bundle();
        // The value "g 1" shows the encoding: with GET it goes into the query as product_id=g+1
        // with an empty body, and with POST into the body with no query.
        params.putString("product_id", "g 1");
        assertEquals("ok:GET|product_id=g+1|", request(base + "/echo", params, "GET"));
        assertEquals("ok:POST|null|product_id=g+1", request(base + "/echo", params, "POST"));
        // A null Bundle sends no query at all, which the echo shows as null.
        assertEquals("ok:GET|null|", request(base + "/echo", null, "GET"));

        // An unknown path gets a 404 and reaches onFileNotFoundException; a URL with an unknown
        // scheme reaches onMalformedURLException.
        assertEquals("notfound", request(base + "/missing", null, "GET"));
        assertEquals("malformed", request("nowhere:/x", null, "GET"));
        int closedPort;
        // The socket is closed again right away, leaving a port where nothing listens, so the
        // connection is refused and onIOException is called.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        assertEquals("io", request("http://127.0.0.1:" + closedPort + "/x", null, "GET"));
    }

    @Test
    public void anEmptyAddressSendsNothing() throws Exception {
        // An empty URL produces no callback of any kind within 300 ms.
        TalsaRen.asyncRequestWithoutTicket("", null, "GET", listener);
        assertTrue(results.poll(300, TimeUnit.MILLISECONDS) == null);
    }
}
