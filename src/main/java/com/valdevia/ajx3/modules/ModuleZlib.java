/*
 * Provides gzip compression and decompression to JS under the module name "zlib". Each operation
 * comes in an async form, which runs on ThreadPool and answers through a callback, and a sync
 * form, which returns the result directly. Both forms share doGzip and doUnGZip. These decode the
 * incoming string to bytes with ByteStringCodec, run GzipUtil on the bytes, and encode the result
 * back into a string, so JS only ever handles encoded strings.
 */
package com.valdevia.ajx3.modules;

import android.text.TextUtils;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;

import unnamed.ByteStringCodec;
import unnamed.GzipUtil;
import unnamed.ThreadPool;

/**
 * zlib压缩 & 解压
 */
@AjxModule(ModuleZlib.MODULE_NAME)
public class ModuleZlib extends AbstractModule {
    public static final String MODULE_NAME = "zlib";

    public ModuleZlib(IAjxContext context) {
        super(context);
    }

    private String doGzip(String data) {
        // Null or empty input skips both decoding and compression and returns the encoding of a
        // zero-length array, not a compressed empty stream.
        if (TextUtils.isEmpty(data)) {
            return ByteStringCodec.encode(new byte[]{});
        }
        byte[] originByteArray = ByteStringCodec.decode(data);
        byte[] compressedByteArray = GzipUtil.compress(originByteArray);
        return ByteStringCodec.encode(compressedByteArray);
    }

    /**
     * Unlike doGzip, this has no empty-input shortcut, so empty data goes straight to decode and
     * decompress.
     */
    private String doUnGZip(String data) {
        byte[] originByteArray = ByteStringCodec.decode(data);
        byte[] decompressedByteArray = GzipUtil.decompress(originByteArray);
        return ByteStringCodec.encode(decompressedByteArray);
    }

    /**
     * 在线程池中 gzip 压缩，结果通过回调返回
     */
    @AjxMethod(value = "deflate")
    public void deflate(final String data, final JsFunctionCallback ret) {
        // The work runs on a pool thread, so the JS caller is not blocked. If the callback is
        // null, the task still runs but computes nothing.
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (ret != null) {
                    ret.callback(doGzip(data));
                }
            }
        });
    }

    /**
     * The sync invoke mode hands the returned string straight back to JS, and the compression runs
     * on the calling thread.
     */
    @AjxMethod(value = "deflateSync", invokeMode = "sync")
    public String deflateSync(String data) {
        return doGzip(data);
    }

    @AjxMethod(value = "inflate")
    public void inflate(final String data, final JsFunctionCallback ret) {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (ret != null) {
                    ret.callback(doUnGZip(data));
                }
            }
        });
    }

    @AjxMethod(value = "inflateSync", invokeMode = "sync")
    public String inflateSync(String data) {
        return doUnGZip(data);
    }
}
