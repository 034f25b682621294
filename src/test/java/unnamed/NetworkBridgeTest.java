/*
 * Drives NetworkBridge against a local HTTP server and checks both what reaches the server and
 * what is answered to JavaScript. The handler records each request as a Seen in a queue and stalls
 * on the release latch for /slow. It answers 500 for /err, a plain text body for /text, and the
 * JSON J for everything else. Bridge callbacks push their argument lists into answers, answer()
 * and request() poll these queues for up to five seconds, and stored() reads the response kept
 * under a request id. The tests cover form, query, multipart, signed and binary requests,
 * failures, cancellation and the native result-callback path.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.sun.net.httpserver.HttpServer;
import com.valdevia.global.AMapAppGlobal;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NetworkBridgeTest {

    /** What the server saw. */
    static class Seen {
        /**
         * header joins X-Tag and Content-MD5 as "tag,md5", so the text "null" marks an absent
         * header.
         */
        String method, query, type, header;
        byte[] body;
    }

    final BlockingQueue<Seen> seen = new LinkedBlockingQueue<>();
    /**
     * Argument lists from the JS callback or from a ResultCallback, in the order they arrived.
     */
    final BlockingQueue<List<Object>> answers = new LinkedBlockingQueue<>();
    final JsFunctionCallback cb = args -> answers.add(Arrays.asList(args));
    /**
     * Holds /slow requests for up to five seconds; tearDown counts it down so no handler is left
     * blocked.
     */
    final CountDownLatch release = new CountDownLatch(1);
    HttpServer server;
    String base;
    NetworkBridge bridge;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool lets a blocked /slow handler run alongside the other requests.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", ex -> {
            Seen s = new Seen();
            s.method = ex.getRequestMethod();
            s.query = ex.getRequestURI().getRawQuery();
            s.type = ex.getRequestHeaders().getFirst("Content-Type");
            s.header = ex.getRequestHeaders().getFirst("X-Tag") + "," + ex.getRequestHeaders().getFirst("Content-MD5");
            s.body = ex.getRequestBody().readAllBytes();
            seen.add(s);
            String path = ex.getRequestURI().getPath();
            if (path.equals("/slow")) {
                try {
                    release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
            }
            byte[] out = (path.equals("/text") ? "plain" : J).getBytes();
            ex.sendResponseHeaders(path.equals("/err") ? 500 : 200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // "page1" is the page id that each answer carries as its third element.
        bridge = new NetworkBridge("page1", AMapAppGlobal.getApplication());
    }

    @After
    public void tearDown() {
        release.countDown();
        server.stop(0);
        // The request listener is static, so it is cleared to keep one test's listener out of the
        // next.
        NetworkBridge.setRequestOpListener(null);
    }

    /**
     * Declared after its use in the handler; as a static constant it is already set before any
     * instance exists.
     */
    static final String J = "{\"ok\":1}";

    /**
     * Shape of a successful answer: HTTP 200, result flag 1, the page id, then the response body.
     */
    static List<Object> ok(String data) {
        return Arrays.asList(200, 1, "page1", data);
    }

    String opts(String json) {
        return json.replace("BASE", base);
    }

    List<Object> answer() throws InterruptedException {
        List<Object> a = answers.poll(5, TimeUnit.SECONDS);
        assertTrue("no answer", a != null);
        return a;
    }

    Seen request() throws InterruptedException {
        Seen s = seen.poll(5, TimeUnit.SECONDS);
        assertTrue("nothing sent", s != null);
        return s;
    }

    /**
     * Reads the value straight after the call, so getResponse has to answer synchronously.
     */
    String stored(String id) {
        Object[] out = new Object[1];
        bridge.getResponse(id, args -> out[0] = args[0]);
        return (String) out[0];
    }

    @Test
    public void startRequestSendsOptionsAndAnswersCallback() throws Exception {
        // org.json accepts single-quoted strings, so the options are written without escaped
        // double quotes.
        bridge.startRequest("r1", opts("{'url':'BASE/a?x=1','method':'post','headers':{'X-Tag':'t'},"
                + "'body':{'a':'1 2'},'timeout':3000}"), false, cb);
        Seen s = request();
        assertEquals("POST", s.method);
        assertEquals("x=1", s.query);
        // Only X-Tag was given; no Content-MD5 is added without aosSign.
        assertEquals("t,null", s.header);
        assertEquals("application/x-www-form-urlencoded", s.type);
        // A POST body object is form-encoded with a space as '+', so {'a':'1 2'} becomes a=1+2.
        assertEquals("a=1+2", new String(s.body));
        assertEquals(ok(J), answer());
        // The response body is kept under the request id for later getResponse calls.
        assertEquals(J, stored("r1"));

        // GET: the JSON body becomes the query
        bridge.startRequest("r2", opts("{'url':'BASE/a','body':{'b':'2'}}"), false, cb);
        s = request();
        assertEquals("GET", s.method);
        assertEquals("b=2", s.query);
        assertEquals(200, answer().get(0));
        // An id that was never used gives an empty string.
        assertEquals("", stored("unknown"));
    }

    @Test
    public void uploadFilesGoAsMultipartWithTheForm() throws Exception {
        java.io.File file = new java.io.File(AMapAppGlobal.getApplication().getCacheDir(), "up.txt");
        // A small file in the cache directory to be sent as the upload part.
        java.nio.file.Files.write(file.toPath(), "FILE".getBytes());
        // uploadFiles is itself a JSON string mapping a form field name to a file path, hence the
        // quote around it.
        bridge.startRequest("m", opts("{'url':'BASE/a','method':'post','body':{'a':'1'},'data':{'uploadFiles':"
                + JSONObject.quote("{\"f\":\"" + file.getPath() + "\"}") + "}}"), false, cb);
        Seen s = request();
        String body = new String(s.body);
        assertTrue(s.type, s.type.startsWith("multipart/form-data; boundary="));
        // The form field and the file part must both appear, the file part with the file's name
        // and a generic octet-stream type.
        assertTrue(body, body.contains("name=\"a\"\r\n\r\n1\r\n") && body.contains("name=\"f\"; filename=\""
                + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\nFILE\r\n"));
        assertEquals(200, answer().get(0));

        // a data object without uploadFiles leaves a plain form
        bridge.startRequest("p", opts("{'url':'BASE/a','method':'post','body':{'a':'1'},'data':{}}"), false, cb);
        assertEquals("application/x-www-form-urlencoded", request().type);
    }

    @Test
    public void failuresAnswerTheirError() throws Exception {
        int port;
        // Binding and then closing a socket leaves a port that nothing listens on, so the
        // request's connection is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            port = socket.getLocalPort();
        }
        bridge.startRequest("c", "{'url':'http://127.0.0.1:" + port + "/'}", false, cb);
        List<Object> a = answer();
        // A connection failure answers code -1, flag 0 and the page id, then the error message,
        // which is also stored under the id.
        assertEquals(Arrays.asList(-1, 0, "page1"), a.subList(0, 3));
        assertTrue(a.toString(), a.get(3).toString().contains("refused"));
        assertEquals(a.get(3), stored("c"));

        // the timeout option bounds the wait for an answer
        bridge.startRequest("t", opts("{'url':'BASE/slow','timeout':300}"), false, cb);
        // /slow waits on release, so the 300 ms timeout expires first and the answer is -1.
        assertEquals(-1, answer().get(0));

        // HTTP errors keep their status and body; old-style answers must be JSON, new-style need not
        bridge.startRequest("e", opts("{'url':'BASE/err'}"), false, cb);
        // A 500 keeps its status and body but gets flag 0.
        assertEquals(Arrays.asList(500, 0, "page1", J), answer());
        bridge.startRequest("o", opts("{'url':'BASE/text'}"), false, cb);
        // Without isNew, a body that is not JSON gives flag 0 despite status 200; with isNew the
        // same reply is a normal success.
        assertEquals(Arrays.asList(200, 0, "page1", "plain"), answer());
        bridge.startRequest("n", opts("{'url':'BASE/text','isNew':true}"), false, cb);
        assertEquals(ok("plain"), answer());
    }

    @Test
    public void cancelledRequestNeverAnswers() throws Exception {
        // The server receives the request before it is cancelled; once released, the handler
        // replies, yet no answer arrives within 700 ms and nothing is stored.
        bridge.startRequest("s", opts("{'url':'BASE/slow'}"), false, cb);
        request();
        bridge.cancelRequest("s");
        release.countDown();
        assertNull(answers.poll(700, TimeUnit.MILLISECONDS));
        assertEquals("", stored("s"));
    }

    @Test
    public void signedRequestCarriesTsSignAndChecksum() throws Exception {
        // commonParams goes into the query, sign lists the keys whose values are signed, and
        // aosmd5 adds a Content-MD5 header for the body.
        bridge.startRequest("g", opts("{'url':'BASE/a','method':'post','commonParams':'{\"x\":\"9\"}','body':{'a':'1'},"
                + "'aosSign':{'aos_params':true,'aosmd5':true,'sign':['a','x']}}"), false, cb);
        Seen s = request();
        // ts is generated by the bridge, so it is pulled back out of the query to rebuild the
        // expected string.
        String ts = s.query.replaceAll(".*ts=(\\d+).*", "$1");
        // The sign is the MD5 hex of the listed keys' values in list order, a=1 then x=9, followed
        // by ts: md5Hex("19" + ts).
        assertEquals("x=9&ts=" + ts + "&sign=" + md5Hex("19" + ts), s.query);
        assertEquals("a=1", new String(s.body));
        // Content-MD5 carries the Base64 of the body's raw MD5, with no X-Tag sent.
        assertEquals("null," + java.util.Base64.getEncoder().encodeToString(md5("a=1")), s.header);
    }

    static byte[] md5(String s) throws Exception {
        return java.security.MessageDigest.getInstance("MD5").digest(s.getBytes());
    }

    static String md5Hex(String s) throws Exception {
        // %032x pads to 32 hex digits, keeping the leading zeros that BigInteger drops.
        return String.format("%032x", new java.math.BigInteger(1, md5(s)));
    }

    @Test
    public void sendRequestAndBinaryUpload() throws Exception {
        // With isNew, a string body is sent exactly as given.
        bridge.sendRequest("q", opts("{'url':'BASE/text','isNew':true,'method':'post','body':'raw text'}"), cb);
        assertEquals("raw text", new String(request().body));
        assertEquals(ok("plain"), answer());
        // old-style and non-http requests are kept, not sent
        bridge.sendRequest("old", opts("{'url':'BASE/a'}"), cb);
        bridge.startRequest("x", "{'url':'amap://page'}", false, cb);

        // put stores the bytes and returns the int handle that uploadBinary refers to.
        int handle = BinaryHandleManager.getInstance().put(new byte[]{1, 2, 3});
        bridge.uploadBinary("b", handle, opts("{'url':'BASE/a'}"), cb);
        Seen s = request();
        assertEquals("POST", s.method);
        assertEquals("application/octet-stream", s.type);
        assertArrayEquals(new byte[]{1, 2, 3}, s.body);
        assertEquals(ok(J), answer());

        // releaseBinary drops the data, so the following upload of the same handle, like the one
        // with handle 0, sends nothing.
        bridge.releaseBinary(handle);
        assertNull(BinaryHandleManager.getInstance().getBinaryData(handle));
        bridge.uploadBinary("b2", handle, opts("{'url':'BASE/a'}"), cb);
        bridge.uploadBinary("b3", 0, opts("{'url':'BASE/a'}"), cb);
        // option strings that are not JSON are dropped
        bridge.startRequest("j", "{", false, cb);
        bridge.sendRequest("j", "{", cb);
        bridge.uploadBinary("j", BinaryHandleManager.getInstance().put(new byte[]{1}), "{", cb);
        // Covers every call since the binary upload: none of them answered or reached the server.
        assertNull(answers.poll(500, TimeUnit.MILLISECONDS));
        assertNull(seen.poll());
    }

    @Test
    public void nativeRequestsAnswerResultCallbackAndInspectorSeesThem() throws Exception {
        BlockingQueue<String> inspected = new LinkedBlockingQueue<>();
        // The listener sees each native request as its id, method, form data and type, here "XHR".
        NetworkBridge.setRequestOpListener((id, body, method, headers, postData, type) ->
                inspected.add(id + " " + method + " " + postData + " " + type));
        NetworkBridge.ResultCallback rc = (code, result, page, data) -> answers.add(Arrays.asList(code, result, page, data));

        // sendJsonRequest returns the generated request id, which is matched against the
        // listener's record.
        String id1 = bridge.sendJsonRequest(new JSONObject(opts("{'url':'BASE/text','method':'post','body':{'k':'v'}}")), rc);
        assertEquals("k=v", new String(request().body));
        assertEquals(ok("plain"), answer());
        assertEquals(id1 + " POST k=v XHR", inspected.poll(1, TimeUnit.SECONDS));

        // postRequest signs over the listed keys: with a=1 the sign is the MD5 of "1" followed by
        // ts, and the map becomes the form body.
        String id2 = bridge.postRequest(base + "/a", Collections.singletonMap("a", (Object) "1"),
                Collections.singletonList("a"), false, rc);
        Seen s = request();
        String ts = s.query.replaceAll(".*ts=(\\d+).*", "$1");
        // With no commonParams, the query holds only ts and sign.
        assertEquals("ts=" + ts + "&sign=" + md5Hex("1" + ts), s.query);
        assertEquals(ok(J), answer());
        assertEquals(id2 + " POST a=1 XHR", inspected.poll(1, TimeUnit.SECONDS));

        // uploadBytes sends the array itself as the body.
        bridge.uploadBytes(base + "/a", new byte[]{7}, rc);
        assertArrayEquals(new byte[]{7}, request().body);
        assertEquals(ok(J), answer());
    }
}
