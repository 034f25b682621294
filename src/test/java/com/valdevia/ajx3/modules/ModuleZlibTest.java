/*
 * Tests the "zlib" module, whose methods take and return Base64 text encoded without line
 * wrapping. Sync calls return the result and async calls pass it to a recorded callback. A long
 * run of one byte must shrink a lot and come back exactly, and random binary data must round-trip
 * too. Empty input answers empty, as do input that was never compressed and truncated compressed
 * data.
 */
package com.valdevia.ajx3.modules;

import static com.valdevia.ajx3.modules.Engine.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.autonavi.minimap.ajx3.modules.AbstractModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class ModuleZlibTest {

    @Test
    public void deflateCompressesAndInflateRestores() throws Throwable {
        AbstractModule zlib = Engine.module("zlib");
        byte[] text = new byte[3000];
        // 3000 copies of one byte compress to well under 100 bytes, which shows that the
        // compressor actually ran.
        Arrays.fill(text, (byte) 'a');
        String data = Base64.encodeToString(text, Base64.NO_WRAP);

        // The result is compared as text, so NO_WRAP must match the module's own Base64 form.
        String packed = (String) call(zlib, "deflateSync", data);
        assertTrue(Base64.decode(packed, Base64.NO_WRAP).length < 100);
        assertEquals(data, call(zlib, "inflateSync", packed));
        Engine.Calls deflated = new Engine.Calls();
        Engine.Calls inflated = new Engine.Calls();
        call(zlib, "deflate", data, deflated);
        // The async path gives the same output as the sync path.
        assertEquals(packed, deflated.arg(0));
        call(zlib, "inflate", packed, inflated);
        assertEquals(data, inflated.arg(0));

        // empty input: deflate skips the compressor, inflate fails to read a header; both answer the empty form
        assertEquals("", call(zlib, "deflateSync", ""));
        assertEquals("", call(zlib, "inflateSync", ""));
    }

    /** ByteStringCodec and GzipUtil: every byte value over several read buffers survives; what is not whole gzip gives empty. */
    @Test
    public void binaryDataSurvivesAndBadInputGivesEmpty() throws Throwable {
        AbstractModule zlib = Engine.module("zlib");
        byte[] bytes = new byte[10000];
        // Seed 1 makes the random bytes the same on every run.
        new Random(1).nextBytes(bytes);
        String data = Base64.encodeToString(bytes, Base64.NO_WRAP);
        String packed = (String) call(zlib, "deflateSync", data);
        assertEquals(data, call(zlib, "inflateSync", packed));

        // Base64 of uncompressed data is not a compressed stream, so inflate answers empty.
        assertEquals("", call(zlib, "inflateSync", data));
        // Keeping only the first 5000 bytes cuts the stream short, which also answers empty.
        byte[] half = Arrays.copyOf(Base64.decode(packed, Base64.NO_WRAP), 5000);
        assertEquals("", call(zlib, "inflateSync", Base64.encodeToString(half, Base64.NO_WRAP)));
    }
}
