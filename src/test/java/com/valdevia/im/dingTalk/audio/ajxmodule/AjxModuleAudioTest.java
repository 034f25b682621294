/*
 * Drives the "audio" module under Robolectric shadows for MediaPlayer, TextToSpeech and
 * AudioRecord. The single listener turns each event into a string "action json" in a queue. Play
 * tasks run one at a time, queued in call order, and playback time passes only when the test
 * advances the main looper clock. Each finish event carries the elapsedRealtime at which its task
 * started, or 0 if it never started. Recording reads from a shadow microphone on another thread,
 * so those tests wait on the queue, and maxDuration is timed on the main looper.
 */
package com.valdevia.im.dingTalk.audio.ajxmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.valdevia.ajx3.modules.Engine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The "audio" module as the engine calls it: by its registered name, methods by their JS names. */
@RunWith(RobolectricTestRunner.class)
public class AjxModuleAudioTest {
    /**
     * A blocking queue, because record events can arrive from a thread other than the test's.
     */
    private final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<>();
    private Application app;
    private AbstractModule audio;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The module is obtained by its registered name, as the engine does it.
        audio = Engine.module("audio");
    }

    private void listen() throws Throwable {
        Engine.call(audio, "setAudioEventListener", (JsFunctionCallback) args -> events.add(args[0] + " " + args[1]));
    }

    private List<String> drain() {
        List<String> list = new ArrayList<>();
        events.drainTo(list);
        return list;
    }

    /**
     * Writes 16 placeholder bytes. Only a positive duration registers media info with the
     * MediaPlayer shadow, so a file given 0 cannot be prepared and fails to play.
     */
    private String file(String name, int durationMs) throws Exception {
        File file = new File(app.getCacheDir(), name);
        Files.write(file.toPath(), new byte[16]);
        if (durationMs > 0) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        }
        return file.getPath();
    }

    private static String play(Object id, String event) {
        return "play {\"id\":\"" + id + "\",\"event\":\"" + event + "\"}";
    }

    private static String finish(Object id, long ticks) {
        // result is the task's start time in elapsedRealtime ticks, or 0 for a task that never
        // started.
        return "play {\"id\":\"" + id + "\",\"event\":\"onFinish\",\"result\":" + ticks + "}";
    }

    private static void idle(long ms) {
        // Advances the main looper clock by ms and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void listenerGetsEachEventAsActionAndJson() throws Throwable {
        List<String> replaced = new ArrayList<>();
        Engine.call(audio, "setAudioEventListener", (JsFunctionCallback) args -> replaced.add(args[0] + " " + args[1]));
        // Setting a listener again replaces the previous one, which is why replaced stays empty.
        listen();
        long ticks = SystemClock.elapsedRealtime();
        Object id = Engine.call(audio, "startPlay", "{\"ownerId\":1,\"playType\":0,\"volume\":0.5,\"playFilePath\":\"" + file("v.amr", 800) + "\"}");
        // After 800 ms the 800 ms file has finished; its finish carries the start time captured
        // before startPlay.
        idle(800);
        assertEquals(Arrays.asList(play(id, "onStart"), finish(id, ticks)), drain());
        assertTrue(replaced.isEmpty());
    }

    @Test
    public void startPlayAndGroupPlayFilesAndTextsInTurn() throws Throwable {
        listen();
        long ticks = SystemClock.elapsedRealtime();
        Object fileId = Engine.call(audio, "startPlay", "{\"ownerId\":1,\"playType\":0,\"playFilePath\":\"" + file("a.amr", 1000) + "\"}");
        Object textId = Engine.call(audio, "startPlay", "{\"ownerId\":1,\"playType\":1,\"text\":\"Arrived at the loading point\"}");
        Object groupId = Engine.call(audio, "startPlayGroup", "{\"ownerId\":2,\"playType\":1,\"textArray\":[\"Order one\",\"\",\"Order two\"]}");
        // Only the first task starts at once, and the text and group tasks wait in the queue.
        assertEquals(Arrays.asList(play(fileId, "onStart")), drain());
        idle(1000);
        long end = SystemClock.elapsedRealtime();
        // Once the file ends at end, each text task starts and its speech finishes at the same
        // tick, so both text tasks report end.
        assertEquals(Arrays.asList(finish(fileId, ticks), play(textId, "onStart"), finish(textId, end),
                play(groupId, "onStart"), finish(groupId, end)), drain());
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The empty string in textArray is skipped, so three texts are spoken.
        assertEquals(Arrays.asList("Arrived at the loading point", "Order one", "Order two"), shadowOf(tts).getSpokenTextList());
    }

    @Test
    public void missingFileOrEmptyListAnswersAsTheCodeSays() throws Throwable {
        listen();
        String missing = new File(app.getCacheDir(), "none.amr").getPath();
        // A missing file, a group with no array, a missing ownerId and playType 3 all answer ""
        // and emit no events.
        assertEquals("", Engine.call(audio, "startPlay", "{\"ownerId\":1,\"playType\":0,\"playFilePath\":\"" + missing + "\"}"));
        assertEquals("", Engine.call(audio, "startPlayGroup", "{\"ownerId\":1,\"playType\":0}"));
        assertEquals("", Engine.call(audio, "startPlayGroup", "{\"playType\":0,\"playFilePathArray\":[\"" + missing + "\"]}"));
        assertEquals("", Engine.call(audio, "startPlayGroup", "{\"ownerId\":1,\"playType\":3,\"textArray\":[\"a\"]}"));
        assertTrue(drain().isEmpty());
        // an empty array still starts a group, which ends at once without ever starting
        Object id = Engine.call(audio, "startPlayGroup", "{\"ownerId\":1,\"playType\":0,\"playFilePathArray\":[]}");
        // The finish carries 0 because the empty group never started.
        assertEquals(Arrays.asList(finish(id, 0)), drain());

        // with no audio service, starts answer empty too
        java.lang.reflect.Field service = AjxModuleAudio.class.getDeclaredField("mAudioService");
        // Clearing the private field by reflection depends on it keeping the name mAudioService.
        service.setAccessible(true);
        service.set(audio, null);
        assertEquals("", Engine.call(audio, "startPlay", "{\"ownerId\":1,\"playType\":1,\"text\":\"a\"}"));
        assertEquals("", Engine.call(audio, "startRecord", "{\"ownerId\":1}"));
    }

    @Test
    public void stopsByOwnerTaskIdAndAllEndPlayingAndQueuedTasksWithFinish() throws Throwable {
        listen();
        long ticks = SystemClock.elapsedRealtime();
        String path = file("s.amr", 1000);
        Object[] ids = new Object[4];
        // Owners 1, 2, 1, 3: ids[0] plays and the rest wait in order.
        int[] owners = {1, 2, 1, 3};
        for (int i = 0; i < 4; i++) {
            ids[i] = Engine.call(audio, "startPlay", "{\"ownerId\":" + owners[i] + ",\"playType\":0,\"playFilePath\":\"" + path + "\"}");
        }
        Engine.call(audio, "stopPlayWithOwner", "1");
        // Stopping owner 1 ends the playing ids[0] (start ticks), drops the queued ids[2] (0), and
        // lets ids[1] start.
        assertEquals(Arrays.asList(play(ids[0], "onStart"), finish(ids[0], ticks), finish(ids[2], 0), play(ids[1], "onStart")), drain());
        Engine.call(audio, "stopPlayWithTaskId", ids[3]);
        // A queued task stopped by its id finishes with 0.
        assertEquals(Arrays.asList(finish(ids[3], 0)), drain());
        Engine.call(audio, "stopAllPlay");
        // No clock time passed, so the playing ids[1] reports ticks as its start.
        assertEquals(Arrays.asList(finish(ids[1], ticks)), drain());
        idle(3000);
        // Stopped players emit nothing late, even after their durations pass.
        assertTrue(drain().isEmpty());
    }

    @Test
    public void unplayableItemFailsItsTaskAndTheNextTaskPlays() throws Throwable {
        listen();
        long ticks = SystemClock.elapsedRealtime();
        String good = file("g.amr", 500);
        Object group = Engine.call(audio, "startPlayGroup", "{\"ownerId\":1,\"playType\":0,\"playFilePathArray\":[\"" + good + "\",\"" + file("bad.amr", 0) + "\",\"" + good + "\"]}");
        Object next = Engine.call(audio, "startPlay", "{\"ownerId\":1,\"playType\":0,\"playFilePath\":\"" + good + "\"}");
        // At 500 ms the first item ends and the second fails with code -101. The third item is not
        // played, and the next task starts.
        idle(500);
        List<String> got = drain();
        assertEquals(3, got.size());
        assertEquals(play(group, "onStart"), got.get(0));
        assertTrue(got.get(1), got.get(1).startsWith("play {\"id\":\"" + group + "\",\"event\":\"onError\",\"result\":{\"code\":-101,\"msg\":"));
        assertEquals(play(next, "onStart"), got.get(2));
        idle(500);
        // The next task started at ticks + 500 and reports that start time after its 500 ms.
        assertEquals(Arrays.asList(finish(next, ticks + 500)), drain());
    }

    /** Microphone source: total bytes of 7, then nothing; counts down when it has given them all. */
    private static CountDownLatch mic(int total) {
        CountDownLatch given = new CountDownLatch(1);
        // Kept in an array so that the anonymous source can count it down.
        int[] left = {total};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Each read gives at most size bytes and returns 0 once the total has been given.
                int n = Math.min(size, left[0]);
                Arrays.fill(data, offset, offset + n, (byte) 7);
                left[0] -= n;
                if (left[0] == 0) {
                    given.countDown();
                }
                return n;
            }
        });
        return given;
    }

    private String await(String event) throws InterruptedException {
        // Waits up to 10 s for the recorder's thread, then checks the event name.
        String got = events.poll(10, TimeUnit.SECONDS);
        assertTrue(event + " <- " + got, got != null && got.contains("\"event\":\"" + event + "\""));
        return got;
    }

    private String record(Object id, String path, long duration, int reason) {
        return "record {\"id\":\"" + id + "\",\"event\":\"onFinish\",\"result\":{\"localPath\":\""
                + path.replace("/", "\\/") + "\",\"duration\":" + duration + ",\"stopReason\":" + reason + "}}";
    }

    /** startRecord into path with a microphone giving bytes; returns the task id once they are all given. */
    private Object startRecording(String path, int bytes, int maxDuration) throws Throwable {
        // The source is installed before startRecord so that the recorder reads from it.
        CountDownLatch given = mic(bytes);
        Object id = Engine.call(audio, "startRecord", "{\"ownerId\":1,\"recordFilePath\":\"" + path + "\",\"maxDuration\":" + maxDuration + "}");
        assertEquals("record {\"id\":\"" + id + "\",\"event\":\"onStart\"}", await("onStart"));
        // Waiting for all bytes to be read keeps a later stop from cutting the recording short.
        assertTrue(given.await(10, TimeUnit.SECONDS));
        return id;
    }

    @Test
    public void startRecordThenStopRecordFinishesWithFileAndDuration() throws Throwable {
        listen();
        String path = new File(app.getCacheDir(), "voice/a.pcm").getPath();
        Object id = startRecording(path, 3200, 60000);
        Engine.call(audio, "stopRecord", id);
        // 3200 bytes are reported as 100 ms, which is 32 bytes per ms.
        assertEquals(record(id, path, 100, 0), await("onFinish"));
        byte[] expected = new byte[3200];
        Arrays.fill(expected, (byte) 7);
        // The file holds exactly the bytes read, with no header.
        assertTrue(Arrays.equals(expected, Files.readAllBytes(new File(path).toPath())));
    }

    @Test
    public void recordStopsAtMaxDurationWithThatMuchAudio() throws Throwable {
        listen();
        String path = new File(app.getCacheDir(), "b.pcm").getPath();
        Object id = startRecording(path, 8192, 200);
        idle(199);
        // The maxDuration timer runs on the main looper, so nothing finishes before 200 ms of
        // looper time.
        assertTrue(events.isEmpty());
        idle(1);
        assertEquals(record(id, path, 200, 1), await("onFinish"));
        // 200 ms × 32 bytes per ms = 6400 bytes kept out of the 8192 given.
        assertEquals(6400, new File(path).length());
    }

    @Test
    public void cancelRecordDeletesTheFileAndReportsCancel() throws Throwable {
        listen();
        String path = new File(app.getCacheDir(), "c.pcm").getPath();
        Object id = startRecording(path, 3200, 1000);
        Engine.call(audio, "cancelRecord", id);
        assertEquals("record {\"id\":\"" + id + "\",\"event\":\"onCancel\"}", await("onCancel"));
        // Cancelling deletes the file and reports onCancel, not onFinish.
        assertFalse(new File(path).exists());
    }
}
