package com.valdevia.ajx3.modules;

import android.text.TextUtils;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

import unnamed.ByteStringCodec;
import unnamed.ThreadPool;

/**
 * JS bridge for AES encrypt / decrypt.
 *
 * <h3>Wire format</h3>
 * The {@code data} param arrives encoded by {@link ByteStringCodec} and the result leaves
 * encoded the same way; {@code key} and {@code iv} are used as their UTF-8 bytes.
 * Mode + padding come from {@code options.mode} / {@code options.padding}
 * inside the {@code options} object; both default to CBC + PKCS7 when omitted, and
 * {@code Pkcs7} maps to Java's {@code PKCS7Padding} spelling.
 *
 */
@AjxModule("crypto")
public class ModuleCrypto extends AbstractModule {

    public static final String MODULE_NAME = "crypto";

    /** The only algorithm the JS surface recognizes; everything else gets an empty result. */
    private static final String AES = "aes";

    public ModuleCrypto(IAjxContext context) {
        super(context);
    }

    // ─── Sync API (decryptSync / encryptSync) ───────────────────────────────

    /**
     * Synchronous AES decrypt.
     *
     * @param algo    expected {@code "aes"}; anything else returns an encoded empty array
     * @param data    encoded ciphertext
     * @param key     key, used as its UTF-8 bytes
     * @param options {@code { mode: "CBC"|"ECB", padding: "Pkcs7"|"NoPadding", iv: <string> }}
     * @return encoded plaintext (or an encoded empty array on failure)
     */
    @AjxMethod(value = "decryptSync", invokeMode = "sync")
    public String decryptSync(String algo, String data, String key, JSONObject options) {
        if (AES.equalsIgnoreCase(algo)) {
            return aesEncryptOrDecrypt(Cipher.DECRYPT_MODE, data, key, options);
        }
        // Unsupported algorithms get an empty result rather than an error, matching the failure
        // value of aesEncryptOrDecrypt.
        return ByteStringCodec.encode(new byte[0]);
    }

    /**
     * Synchronous AES encrypt.
     *
     * @param algo    expected {@code "aes"}; anything else returns an encoded empty array
     * @param data    encoded plaintext
     * @param key     key, used as its UTF-8 bytes
     * @param options {@code { mode, padding, iv }} — see {@link #decryptSync}
     * @return encoded ciphertext (or an encoded empty array on failure)
     */
    @AjxMethod(value = "encryptSync", invokeMode = "sync")
    public String encryptSync(String algo, String data, String key, JSONObject options) {
        if (AES.equalsIgnoreCase(algo)) {
            return aesEncryptOrDecrypt(Cipher.ENCRYPT_MODE, data, key, options);
        }
        return ByteStringCodec.encode(new byte[0]);
    }

    // ─── Async API (decrypt / encrypt with JsFunctionCallback) ──────────────
    // Same shape as the sync API but the result is delivered via `cb.callback(...)`
    // from the thread pool. The sync mode is signaled by the `Sync` suffix, the
    // async mode by bare names + JsFunctionCallback last param.

    /** Async sibling of {@link #decryptSync}. Result passed to {@code cb.callback(...)}. */
    @AjxMethod("decrypt")
    public void decrypt(final String algo, final String data, final String key,
                        final JSONObject options, final JsFunctionCallback cb) {
        // An algorithm other than "aes" answers an encoded empty array, as the sync form does.
        if (AES.equalsIgnoreCase(algo)) {
            ThreadPool.getInstance().execute(new Runnable() {
                @Override public void run() {
                    // This runs on a pool thread, so cb is invoked off the caller's thread; a null
                    // cb still does the cipher work and then drops the result.
                    if (cb != null) cb.callback(aesEncryptOrDecrypt(Cipher.DECRYPT_MODE, data, key, options));
                }
            });
        } else if (cb != null) {
            cb.callback(ByteStringCodec.encode(new byte[0]));
        }
    }

    /** Async sibling of {@link #encryptSync}. Result passed to {@code cb.callback(...)}. */
    @AjxMethod("encrypt")
    public void encrypt(final String algo, final String data, final String key,
                        final JSONObject options, final JsFunctionCallback cb) {
        if (AES.equalsIgnoreCase(algo)) {
            ThreadPool.getInstance().execute(new Runnable() {
                @Override public void run() {
                    if (cb != null) cb.callback(aesEncryptOrDecrypt(Cipher.ENCRYPT_MODE, data, key, options));
                }
            });
        } else if (cb != null) {
            cb.callback(ByteStringCodec.encode(new byte[0]));
        }
    }

    // ─── Implementation ──────────────────────────────────────────────────────

    /**
     * Shared core for both directions. {@code mode} is either {@link Cipher#ENCRYPT_MODE}
     * or {@link Cipher#DECRYPT_MODE} and picks the {@code Cipher.init()} direction.
     * Any failure is swallowed and returns an encoded empty array.
     */
    private String aesEncryptOrDecrypt(int mode, String data, String key, JSONObject options) {
        try {
            SecretKeySpec secretKeySpec =
                    new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");

            // optString returns "" for a missing key, so ivStr is never null here, but a null
            // options object throws, and that is also caught below.
            String ivStr = options.optString("iv");
            IvParameterSpec ivParam = new IvParameterSpec(ivStr.getBytes(StandardCharsets.UTF_8));

            // No IV for ECB when the caller passes none (ivStr empty string); CBC then uses a
            // zero IV, so what it encrypts can be decrypted.
            if (TextUtils.isEmpty(ivStr)) {
                ivParam = "ECB".equalsIgnoreCase(options.optString("mode")) ? null : new IvParameterSpec(new byte[16]);
            }

            Cipher cipher = Cipher.getInstance(getAesAlgorithmByObject(options));
            cipher.init(mode, secretKeySpec, ivParam);
            byte[] result = cipher.doFinal(ByteStringCodec.decode(data));
            return ByteStringCodec.encode(result);
        } catch (Throwable th) {
            return ByteStringCodec.encode(new byte[0]);
        }
    }

    /**
     * Maps the JS-surface mode+padding pair to the Java {@code Cipher.getInstance}
     * algorithm string. Only {@code "NoPadding"} maps to JCE's {@code NoPadding}; any other
     * padding value falls back to {@code PKCS7Padding}.
     */
    private String getAesAlgorithmByObject(JSONObject options) {
        String mode = options.optString("mode", "CBC");
        String padding = options.optString("padding", "Pkcs7");
        // c stays 65535 unless padding matches exactly; only c == 0 (the exact string "NoPadding")
        // selects NoPadding, so "Pkcs7", any other spelling and an omitted value all yield
        // PKCS7Padding.
        char c = 65535;
        int hash = padding.hashCode();
        // Each hash check is followed by equals(), so a colliding string cannot slip through; the
        // comparison is case-sensitive, so "nopadding" falls back to PKCS7Padding.
        if (hash != 77168076) {
            if (hash == 1789205232 && padding.equals("NoPadding")) {
                c = 0;
            }
        } else if (padding.equals("Pkcs7")) {
            c = 1;
        }
        String cipherPadding = c != 0 ? "PKCS7Padding" : "NoPadding";
        // The mode is inserted verbatim and never checked. For example, mode "ECB" with padding
        // "NoPadding" gives "AES/ECB/NoPadding"; an unknown mode makes Cipher.getInstance throw,
        // and the caller turns that into an empty result.
        return "AES/" + mode + "/" + cipherPadding;
    }


}
