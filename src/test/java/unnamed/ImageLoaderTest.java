/*
 * Checks the audio loader against a local HTTP server. Two loads of one file that differ only in
 * their query share a single download. Later loads and cache lookups are answered from disk, and a
 * failed fetch or a missing media service reports its error code. The server handler counts each
 * request in hits and blocks on the serve latch, so a test can queue several loads before any
 * response is sent. tearDown releases the latch so a blocked handler cannot hold up shutdown, and
 * every load reports into an Answer that is polled while the main looper is drained.
 */
package unnamed;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.android.ark.AIMMediaService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    /**
     * Fixed payload the server returns for /a.amr; the tests compare the downloaded file's bytes
     * and the final progress string against it.
     */
    private static final byte[] VOICE = "#!AMR\nvoice-frames".getBytes();
    /**
     * Count of requests the server received; the tests assert 1 to show that repeated and
     * concurrent loads reach the network only once.
     */
    private final AtomicInteger hits = new AtomicInteger();
    /**
     * Holds every request in the handler until released, for at most 5 seconds, so both loads in
     * the first test are issued while the first download is still pending.
     */
    private final CountDownLatch serve = new CountDownLatch(1);
    private HttpServer server;
    private String base;

    /** "ok <path>" or "<code> <message>". */
    static class Answer implements AudioLoadCallback {
        /**
         * Volatile because the loader may write it from another thread while await reads it in a
         * loop; null means no answer has come yet.
         */
        volatile String result;
        /**
         * After a full download this reads "total/total", built from VOICE.length on both sides.
         */
        String progress;

        public void onProgress(long current, long total) {
            progress = current + "/" + total;
        }

        public void onSuccess(String localPath) {
            result = "ok " + localPath;
        }

        public void onFailure(ImMessage error) {
            result = error.getCode() + " " + error.getMessage();
        }

        /**
         * Polls up to 500 times, draining queued main-looper work and sleeping 10 ms each round,
         * so it waits about five seconds at most and returns null if nothing answered.
         */
        String await() throws InterruptedException {
            for (int i = 0; i < 500 && result == null; i++) {
                // Under Robolectric, callbacks posted to the main looper run only when the looper
                // is idled explicitly.
                shadowOf(getMainLooper()).idle();
                Thread.sleep(10);
            }
            return result;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            try {
                serve.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            // Only the path is compared, so query strings such as ?sig=1 still get the payload;
            // any other path gets 404.
            boolean found = exchange.getRequestURI().getPath().equals("/a.amr");
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? VOICE.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (found) out.write(VOICE);
            }
        });
        server.start();
        base = "im_http://127.0.0.1:" + server.getAddress().getPort();
        // Loads treat a null media service as not logged in; setting one lets them proceed, and
        // tearDown clears it again.
        ImManager.getInstance().getImService().mediaService = new AIMMediaService();
    }

    @After
    public void tearDown() {
        serve.countDown();
        server.stop(0);
        ImManager.getInstance().getImService().mediaService = null;
    }

    @Test
    public void voiceIsDownloadedOnceForConcurrentLoadsThenServedFromCache() throws Exception {
        Answer first = new Answer();
        Answer joined = new Answer();
        ImageLoader.getInstance().loadAudio(base + "/a.amr?sig=1", first);
        ImageLoader.getInstance().loadAudio(base + "/a.amr?sig=2", joined);
        serve.countDown();
        // substring(3) strips the "ok " prefix, leaving the local file path.
        String path = first.await().substring(3);
        assertEquals("ok " + path, joined.await());
        assertArrayEquals(VOICE, Files.readAllBytes(new File(path).toPath()));
        assertEquals(VOICE.length + "/" + VOICE.length, first.progress);

        Answer later = new Answer();
        ImageLoader.getInstance().loadAudio(base + "/a.amr?sig=3", later);
        // Read directly without await, so an answer for a cached file has to arrive synchronously
        // inside loadAudio.
        assertEquals("ok " + path, later.result);
        // A different sig query still finds the cached file, so the cache lookup does not depend
        // on the query.
        assertEquals(path, ImageLoader.getInstance().getCachedAudioPath(base + "/a.amr?sig=4"));
        // Still 1: the whole test, including the second concurrent load, caused a single request.
        assertEquals(1, hits.get());
    }

    @Test
    public void failuresAndNoLoginAnswerWithTheirCodesAndCacheNothing() throws Exception {
        serve.countDown();
        Answer missing = new Answer();
        ImageLoader.getInstance().loadAudio(base + "/gone.amr", missing);
        // A 404 is reported as code -9, with the HTTP status in the message.
        assertEquals("-9 audio load fetch server error, http code: 404", missing.await());
        assertNull(ImageLoader.getInstance().getCachedAudioPath(base + "/gone.amr"));

        // Removing the media service makes the next load fail as not logged in.
        ImManager.getInstance().getImService().mediaService = null;
        Answer noLogin = new Answer();
        ImageLoader.getInstance().loadAudio(base + "/a.amr", noLogin);
        assertEquals("-4 load audio fail, url: " + base.substring(3) + "/a.amr, you are not login.", noLogin.result);
        // Here the lookup of an uncached URL returns an empty string, whereas the earlier 404 case
        // returned null.
        assertEquals("", ImageLoader.getInstance().getCachedAudioPath(base + "/a.amr"));
        // Only the 404 request reached the server; the not-logged-in load made none.
        assertEquals(1, hits.get());
    }
}
