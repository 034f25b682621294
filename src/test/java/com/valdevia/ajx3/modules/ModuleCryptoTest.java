/*
 * Exercises the "crypto" module as the engine calls it, comparing fixed Base64 ciphertexts for
 * Base64 plaintext and a raw 16-character key. The sync methods return the result string, and the
 * async ones hand the same string to a recorded callback. The first test covers AES round trips in
 * CBC with Pkcs7 and an iv, in ECB with NoPadding, and in CBC with an empty options object. The
 * second test shows that an unsupported algorithm, a bad key, bad options or bad ciphertext each
 * give the empty string instead of an error.
 */
package com.valdevia.ajx3.modules;

import static com.valdevia.ajx3.modules.Engine.call;
import static org.junit.Assert.assertEquals;

import com.autonavi.minimap.ajx3.modules.AbstractModule;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModuleCryptoTest {

    /**
     * Sixteen ASCII characters make a 16-byte key, which selects AES-128.
     */
    private static final String KEY = "0123456789abcdef";
    private static final String TEXT = "dGV4dA=="; // "text"
    private static final String BLOCK = "c2l4dGVlbiBieXRlIGJsaw=="; // "sixteen byte blk"

    @Test
    public void aesEncryptsAndDecryptsWithModePaddingKeyAndIvFromArguments() throws Throwable {
        AbstractModule crypto = Engine.module("crypto");
        // The iv is also 16 characters, matching the AES block size that CBC requires.
        JSONObject cbc = new JSONObject("{\"mode\":\"CBC\",\"padding\":\"Pkcs7\",\"iv\":\"abcdef0123456789\"}");
        // expected values from openssl enc -aes-128-cbc / -aes-128-ecb -nopad with the same key and iv bytes
        assertEquals("r1K8/zmvT/G2jGop1SwTLA==", call(crypto, "encryptSync", "aes", TEXT, KEY, cbc));
        // Decryption returns the Base64 of the plaintext, so the module takes Base64 in and gives
        // Base64 out in both directions.
        assertEquals(TEXT, call(crypto, "decryptSync", "aes", "r1K8/zmvT/G2jGop1SwTLA==", KEY, cbc));

        JSONObject ecb = new JSONObject("{\"mode\":\"ECB\",\"padding\":\"NoPadding\"}");
        // The upper-case "AES" passes as the lower-case name does. NoPadding only works because
        // the input is exactly one block long.
        assertEquals("qFrSr30+96VPandK1/68Qg==", call(crypto, "encryptSync", "AES", BLOCK, KEY, ecb));
        assertEquals(BLOCK, call(crypto, "decryptSync", "AES", "qFrSr30+96VPandK1/68Qg==", KEY, ecb));

        // Each async call gets its own recorder, so arg(0) reads the one answer that call
        // produced.
        Engine.Calls encrypted = new Engine.Calls();
        Engine.Calls decrypted = new Engine.Calls();
        call(crypto, "encrypt", "aes", TEXT, KEY, cbc, encrypted);
        assertEquals("r1K8/zmvT/G2jGop1SwTLA==", encrypted.arg(0));
        call(crypto, "decrypt", "aes", "r1K8/zmvT/G2jGop1SwTLA==", KEY, cbc, decrypted);
        assertEquals(TEXT, decrypted.arg(0));

        // CBC with no iv: a zero iv, so the text comes back
        JSONObject noIv = new JSONObject();
        // This ciphertext differs from the one produced with the explicit iv, so an iv is in
        // effect even though none was given.
        assertEquals("XyA/MsdYKEaTh1fMrcE1Qg==", call(crypto, "encryptSync", "aes", TEXT, KEY, noIv));
        assertEquals(TEXT, call(crypto, "decryptSync", "aes", "XyA/MsdYKEaTh1fMrcE1Qg==", KEY, noIv));
    }

    /** Another algorithm or a failing cipher gives empty, from the sync and the async methods. */
    @Test
    public void otherAlgorithmOrFailureGivesEmpty() throws Throwable {
        AbstractModule crypto = Engine.module("crypto");
        JSONObject cbc = new JSONObject("{\"iv\":\"abcdef0123456789\"}");
        // Names other than AES are not handled and answer the empty string.
        assertEquals("", call(crypto, "encryptSync", "des", TEXT, KEY, cbc));
        assertEquals("", call(crypto, "decryptSync", "des", "r1K8/zmvT/G2jGop1SwTLA==", KEY, cbc));
        Engine.Calls other = new Engine.Calls();
        call(crypto, "encrypt", "des", TEXT, KEY, cbc, other);
        call(crypto, "decrypt", "des", TEXT, KEY, cbc, other);
        // Both async calls answer, and each of them answers the empty string.
        assertEquals(2, other.list.size());
        assertEquals("", other.arg(0));
        Engine.Calls aes = new Engine.Calls();
        call(crypto, "encrypt", "aes", TEXT, KEY, cbc, aes);
        assertEquals("r1K8/zmvT/G2jGop1SwTLA==", aes.arg(0)); // defaults CBC + Pkcs7

        // "short key" is 9 bytes, which is not a valid AES key length, so the cipher fails and the
        // module answers empty.
        assertEquals("", call(crypto, "encryptSync", "aes", TEXT, "short key", cbc));
        // ECB takes no iv, so passing one makes cipher initialisation fail, and the module answers
        // empty.
        assertEquals("", call(crypto, "encryptSync", "aes", TEXT, KEY, new JSONObject("{\"mode\":\"ECB\",\"iv\":\"abcdef0123456789\"}")));
        assertEquals("", call(crypto, "decryptSync", "aes", TEXT, KEY, cbc)); // not a whole block
    }
}
