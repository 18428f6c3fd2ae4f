/*
 * Drives AliOSSApi's asynchronous upload, download, meta, list and remove calls against the local
 * StandInServer, then waits for the answers the code sends to the game, which GameCalls records by
 * name with their arguments. Each test starts the server, clears the recorded calls, binds
 * AliOSSApi to a Robolectric AppActivity and sets the config before any client is made. Helpers
 * upload a fixture object, find an answer by its bucket, and open a loopback socket that accepts
 * connections and never replies. Through those held sockets and the wrapper's task map, the tests
 * observe timeouts, retries, cancels and repeated task keys.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.GameCalls;
import standin.StandInServer;
import testsupport.Await;

/** AliOSSApi as the game calls it, against the stand-in object store; answers as the game hears them. */
@RunWith(RobolectricTestRunner.class)
public class AliOSSApiTest {
    /**
     * The fixture payload is 11 bytes long, and that length is what the progress, meta and
     * callback-body checks compare against.
     */
    private static final byte[] DATA = "save-slot-1".getBytes(StandardCharsets.UTF_8);
    /**
     * Stays null unless a test opens a non-answering endpoint, so tearDown closes it and the held
     * sockets only in that case.
     */
    private ServerSocket silent;
    /**
     * Every connection the silent socket accepts is kept open here, so the client keeps waiting on
     * it. Its size counts the requests that reached the endpoint, retries included. The list is
     * synchronized because the accept thread adds to it while the test thread reads it.
     */
    private final List<Socket> held = Collections.synchronizedList(new ArrayList<Socket>());

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        GameCalls.clear();
        AliOSSApi.init(Robolectric.buildActivity(AppActivity.class).get());
        // Set before any client is created, with long timeouts. The failure test lowers them later
        // so that a silent endpoint fails within the test.
        AliOSSApi.setConfig(15000, 15000, 5, 2);
    }

    @After
    public void tearDown() throws IOException {
        // Closing the server socket makes the blocked accept throw, which ends the daemon accept
        // thread; the accepted sockets are then closed one by one.
        if (silent != null) {
            silent.close();
            for (Socket s : held) {
                s.close();
            }
        }
    }

    /** Waits for the game's answer of that name about that bucket. */
    private static GameCalls.Call answer(String name, String bucket) throws Exception {
        // Answers arrive from the client's own threads, so this polls until a matching call is
        // recorded, then looks it up once more to return it.
        Await.until(name + " " + bucket, () -> find(name, bucket) != null);
        return find(name, bucket);
    }

    private static GameCalls.Call find(String name, String bucket) {
        for (GameCalls.Call c : GameCalls.named(name)) {
            // the bucket follows the client id, which follows isUpload where there is one
            if (c.args[c.args[0] instanceof Boolean ? 2 : 1].equals(bucket)) {
                return c;
            }
        }
        // Null means no matching answer has been recorded yet; answer keeps polling until one is.
        return null;
    }

    /**
     * Uploads DATA with client id 7 and waits for the upload's success, which comes through
     * nativeDownloadDataSuccess. It then clears GameCalls so the caller's own answers are not
     * mixed up with the upload's, and returns that same client.
     */
    private static OSSWrapper uploaded(String bucket, String key) throws Exception {
        OSSWrapper oss = AliOSSApi.createOSSClient(7, StandInServer.BASE);
        assertTrue(AliOSSApi.asyncUploadData(oss, bucket, key, DATA));
        answer("nativeDownloadDataSuccess", bucket);
        GameCalls.clear();
        return oss;
    }

    /** An endpoint that takes connections and never answers. */
    private String silentEndpoint() throws IOException {
        // Port 0 lets the system pick a free port; the socket is bound to loopback only, with a
        // backlog of 50.
        silent = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            try {
                while (true) {
                    // Each accepted connection is stored and never read from or written to, so
                    // every request sent to this endpoint hangs until it times out or is
                    // cancelled.
                    held.add(silent.accept());
                }
            } catch (IOException closed) {
                // test over
            }
        });
        // Runs as a daemon so an accept loop left behind cannot keep the test JVM alive.
        t.setDaemon(true);
        t.start();
        return "http://127.0.0.1:" + silent.getLocalPort();
    }

    private static String token() throws IOException {
        // Reads the token text StandInServer serves at its token path, so the test can give a
        // client a token the server accepts.
        HttpURLConnection c = (HttpURLConnection) new URL(StandInServer.BASE + "/service/oss/token.do").openConnection();
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void uploadWithTheTokenFromTheServerSettingReportsProgressAndSuccess() throws Exception {
        // The client id 7 passed here is echoed back as args[1] in every answer for this client.
        OSSWrapper oss = AliOSSApi.createOSSClient(7, StandInServer.BASE);
        assertTrue(AliOSSApi.asyncUploadData(oss, "game-up", "slot/1", DATA));
        GameCalls.Call ok = answer("nativeDownloadDataSuccess", "game-up");
        // args[0] is true for an upload; the same callback name carries download results with
        // false.
        assertEquals(true, ok.args[0]);
        assertEquals(7, ok.args[1]);
        assertEquals("slot/1", ok.args[3]);
        List<GameCalls.Call> progress = GameCalls.named("nativeDownloadDataProgress");
        GameCalls.Call last = progress.get(progress.size() - 1);
        // The last progress event reports 11 of 11 bytes, in args[4] and args[5] as longs.
        assertEquals((long) DATA.length, last.args[4]);
        assertEquals((long) DATA.length, last.args[5]);
        // The upload's task key is released once its answer is sent, so the same bucket and key
        // can be used again.
        assertFalse(oss.hasTask(AliOSSApi.getUploadTaskKey("game-up", "slot/1")));
    }

    @Test
    public void downloadGivesTheGameTheBytesAsUploaded() throws Exception {
        OSSWrapper oss = uploaded("down", "slot/1");
        assertTrue(AliOSSApi.asyncDownloadData(oss, "down", "slot/1"));
        GameCalls.Call ok = answer("nativeDownloadDataSuccess", "down");
        assertEquals(false, ok.args[0]);
        // A download success carries the object's bytes at args[4], after the key at args[3].
        assertArrayEquals(DATA, (byte[]) ok.args[4]);
    }

    @Test
    public void aDownloadWhoseBodyIsCutShortReachesTheGameAsAFailure() throws Exception {
        // A raw socket is used instead of HttpServer so the reply can promise more body bytes than
        // it sends.
        silent = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            // Try-with-resources closes the socket right after the write, and that close is what
            // cuts the body short.
            try (Socket s = silent.accept()) {
                // Shifts each byte read into an int until the last four bytes read are CR LF CR
                // LF, which ends the request headers; only then is the reply written.
                for (int n = 0; n != 0x0d0a0d0a; ) {
                    n = n << 8 | s.getInputStream().read();
                }
                // The object is 64 bytes; the connection ends after 4.
                s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 64\r\n\r\nsave".getBytes(StandardCharsets.UTF_8));
            } catch (IOException closed) {
                // test over
            }
        });
        t.setDaemon(true);
        t.start();
        OSSWrapper oss = AliOSSApi.createOSSClient(7, "http://127.0.0.1:" + silent.getLocalPort());
        assertTrue(AliOSSApi.asyncDownloadData(oss, "cut", "slot/1"));
        // The code "00000" reaches the game when the failure carries no error code from the
        // server, as here with a truncated body.
        assertEquals("00000", answer("nativeDownloadDataFailure", "cut").args[4]);
        // A failed download also frees its task key.
        assertFalse(oss.hasTask(AliOSSApi.getDownloadTaskKey("cut", "slot/1")));
    }

    @Test
    public void metaGivesTheSize() throws Exception {
        OSSWrapper oss = uploaded("meta", "slot/1");
        assertTrue(AliOSSApi.asyncGetMeta(oss, "meta", "slot/1"));
        // A meta success carries the object's size at args[3] as an int, here 11.
        assertEquals(DATA.length, answer("nativeGetMetaSuccess", "meta").args[3]);
    }

    @Test
    public void listGivesTheNamesUnderThePrefixOrNullForNone() throws Exception {
        OSSWrapper oss = uploaded("game-ls", "slot/1");
        uploaded("game-ls", "slot/2");
        uploaded("game-ls", "other");
        // The prefix "slot/" matches slot/1 and slot/2 but not "other", and the names come back in
        // that order.
        assertTrue(AliOSSApi.asyncListDatas(oss, "game-ls", "slot/"));
        assertArrayEquals(new String[] {"slot/1", "slot/2"}, (String[]) answer("nativeListDatasSuccess", "game-ls").args[3]);
        // Cleared so the second answer lookup cannot find the first list's answer.
        GameCalls.clear();
        assertTrue(AliOSSApi.asyncListDatas(oss, "game-ls", "none/"));
        // A prefix with no matching objects gives null at args[3], not an empty array.
        assertNull(answer("nativeListDatasSuccess", "game-ls").args[3]);
    }

    @Test
    public void removeDeletesSoADownloadThenFailsWithNoSuchKey() throws Exception {
        OSSWrapper oss = uploaded("game-rm", "slot/1");
        assertTrue(AliOSSApi.asyncRemoveData(oss, "game-rm", "slot/1"));
        // A remove success carries the key at args[2].
        assertEquals("slot/1", answer("nativeRemoveDataSuccess", "game-rm").args[2]);
        assertTrue(AliOSSApi.asyncDownloadData(oss, "game-rm", "slot/1"));
        // Downloading the removed key fails with the server's own code, NoSuchKey, at args[4].
        assertEquals("NoSuchKey", answer("nativeDownloadDataFailure", "game-rm").args[4]);
    }

    @Test
    public void uploadExPostsTheCallbackBodyWithTheVarsFilled() throws Exception {
        List<String> posted = Collections.synchronizedList(new ArrayList<String>());
        // A local HttpServer acts as the game's callback endpoint and records each body posted to
        // /saved.
        HttpServer game = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        game.createContext("/saved", ex -> {
            posted.add(new String(StandInServer.body(ex), StandardCharsets.UTF_8));
            StandInServer.sendJson(ex, "{\"Status\":\"OK\"}");
        });
        game.start();
        try {
            OSSWrapper oss = AliOSSApi.createOSSClient(7, StandInServer.BASE);
            Map<String, String> vars = new HashMap<>();
            vars.put("uid", "42");
            // asyncUploadDataEx also takes a callback URL and custom variables, and passes them to
            // the object store to post once the upload is stored.
            assertTrue(AliOSSApi.asyncUploadDataEx(oss, "game-cb", "slot/1", DATA,
                    "http://127.0.0.1:" + game.getAddress().getPort() + "/saved", vars));
            assertEquals(true, answer("nativeDownloadDataSuccess", "game-cb").args[0]);
            // Exactly one callback was posted, with the mimeType, the size 11 and the custom
            // variable uid filled in.
            assertEquals(Collections.singletonList("{\"mimeType\":\"application/octet-stream\",\"size\":" + DATA.length
                    + ",\"uid\":\"42\"}"), posted);
        } finally {
            // Stopped in finally, so the callback server is shut down even when an assertion
            // fails.
            game.stop(0);
        }
    }

    @Test
    public void clientExUsesTheCachedTokenTextUntilTheGameResetsIt() throws Exception {
        // A token text that StandInServer rejects.
        String stale = "{\"AccessKeyId\":\"STS.old\",\"AccessKeySecret\":\"s\",\"SecurityToken\":\"t\","
                + "\"Expiration\":\"2020-01-01T00:00:00Z\"}";
        // createOSSClientEx is given a cached token text and client id 8; this test never serves a
        // fresh token to the client until setOSSCacheTokenText.
        OSSWrapper oss = AliOSSApi.createOSSClientEx(8, StandInServer.BASE, stale);
        assertTrue(AliOSSApi.asyncUploadData(oss, "game-ex", "slot/1", DATA));
        // The failure code InvalidAccessKeyId shows the upload signed with the cached text.
        assertEquals("InvalidAccessKeyId", answer("nativeDownloadDataFailure", "game-ex").args[4]);
        // Replaces the cached text with the server's current token; the next upload on the same
        // client succeeds and still answers with id 8.
        assertTrue(AliOSSApi.setOSSCacheTokenText(oss, token()));
        assertTrue(AliOSSApi.asyncUploadData(oss, "game-ex", "slot/1", DATA));
        assertEquals(8, answer("nativeDownloadDataSuccess", "game-ex").args[1]);
    }

    @Test
    public void clientFailuresReach00000AndSetConfigRulesTimeoutAndRetries() throws Exception {
        // Nothing listens on loopback port 1, so the connection is refused and the remove fails
        // with "00000" at args[3].
        OSSWrapper gone = AliOSSApi.createOSSClient(7, "http://127.0.0.1:1");
        assertTrue(AliOSSApi.asyncRemoveData(gone, "gone", "slot/1"));
        assertEquals("00000", answer("nativeRemoveDataFailure", "gone").args[3]);

        // Shorter settings, so a request to the silent endpoint fails within the test.
        AliOSSApi.setConfig(1000, 300, 5, 1);
        OSSWrapper slow = AliOSSApi.createOSSClient(7, silentEndpoint());
        assertTrue(AliOSSApi.asyncGetMeta(slow, "slow", "slot/1"));
        assertEquals("00000", answer("nativeGetMetaFailure", "slow").args[3]);
        // Two connections reached the silent endpoint for one meta call, so the call was tried
        // once more before the failure answer.
        assertEquals(2, held.size());
    }

    @Test
    public void eachOperationHasItsOwnTaskKeyAndEachCancelEndsItsOwn() throws Exception {
        OSSWrapper oss = AliOSSApi.createOSSClient(7, silentEndpoint());
        assertTrue(AliOSSApi.asyncUploadData(oss, "keys", "a", DATA));
        assertTrue(AliOSSApi.asyncDownloadData(oss, "keys", "a"));
        assertTrue(AliOSSApi.asyncRemoveData(oss, "keys", "a"));
        assertTrue(AliOSSApi.asyncGetMeta(oss, "keys", "a"));
        assertTrue(AliOSSApi.asyncListDatas(oss, "keys", "a"));
        // Five operations on the same bucket and key hold five separate entries in _asyncTask, so
        // their task keys differ.
        assertEquals(5, oss._asyncTask.size());
        // Waits until all five requests are connected, so each cancel ends a request that is
        // already running.
        Await.until("five requests", () -> held.size() == 5);

        assertTrue(AliOSSApi.cancelUploadTask(oss, "keys", "a"));
        assertEquals("00000", answer("nativeDownloadDataFailure", "keys").args[4]);
        // The cancelled upload answers through the download failure callback with isUpload true
        // and "00000".
        assertEquals(true, find("nativeDownloadDataFailure", "keys").args[0]);
        assertTrue(AliOSSApi.cancelDownloadTask(oss, "keys", "a"));
        assertTrue(AliOSSApi.cancelRemoveTask(oss, "keys", "a"));
        assertTrue(AliOSSApi.cancelGetMetaTask(oss, "keys", "a"));
        assertTrue(AliOSSApi.cancelListDatas(oss, "keys", "a"));
        answer("nativeRemoveDataFailure", "keys");
        answer("nativeGetMetaFailure", "keys");
        answer("nativeListDatasFailure", "keys");
        Await.until("every task ended", () -> oss._asyncTask.isEmpty());
        // Exactly two download failures are recorded, one from the cancelled upload and one from
        // the cancelled download; each cancel answers once.
        assertEquals(2, GameCalls.named("nativeDownloadDataFailure").size());
        // Once the task has ended, cancelling it again returns false because no task holds the
        // key.
        assertFalse(AliOSSApi.cancelUploadTask(oss, "keys", "a"));
    }

    @Test
    public void aRepeatedKeyWhileItsTaskRunsIsAnsweredTrueWithoutASecondTask() throws Exception {
        OSSWrapper oss = AliOSSApi.createOSSClient(7, silentEndpoint());
        Map<String, String> vars = new HashMap<>();
        assertTrue(AliOSSApi.asyncUploadData(oss, "rep", "a", DATA));
        // The first task object is kept to prove the repeated calls do not replace it.
        Object first = oss._asyncTask.get(AliOSSApi.getUploadTaskKey("rep", "a"));
        assertTrue(AliOSSApi.asyncUploadData(oss, "rep", "a", DATA));
        // The Ex variant uses the same upload task key, so it is also answered true without
        // starting a task.
        assertTrue(AliOSSApi.asyncUploadDataEx(oss, "rep", "a", DATA, "http://127.0.0.1:1/cb", vars));
        assertEquals(1, oss._asyncTask.size());
        assertEquals(first, oss._asyncTask.get(AliOSSApi.getUploadTaskKey("rep", "a")));
        Await.until("the request", () -> held.size() == 1);
        // Gives any second request 200 ms to connect before checking that there is still only one.
        Thread.sleep(200);
        assertEquals(1, held.size());
        // Cancels the single request so it does not outlive the test.
        AliOSSApi.cancelUploadTask(oss, "rep", "a");
    }

    @Test
    public void wrapperLocksAKeyOnceAndCancelsOnlyWhatItHolds() {
        OSSWrapper oss = new OSSWrapper();
        // tryAsyncTaskLockness claims the key when it is free; a null task is enough to hold it.
        assertTrue(oss.tryAsyncTaskLockness("u:b&k", null));
        // A second claim on a key already held fails.
        assertFalse(oss.tryAsyncTaskLockness("u:b&k", null));
        assertTrue(oss.hasTask("u:b&k"));
        // Cancelling a key that nothing holds returns false.
        assertFalse(oss.cancelTask("d:b&k"));
        // removeTask frees the key, so the next claim succeeds.
        oss.removeTask("u:b&k");
        assertFalse(oss.hasTask("u:b&k"));
        assertTrue(oss.tryAsyncTaskLockness("u:b&k", null));
    }
}
