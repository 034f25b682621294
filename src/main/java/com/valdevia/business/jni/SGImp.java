/*
 * A singleton over the encrypt and decrypt functions of the "sg" native library, which the static
 * initializer loads when the class is first initialized. deCodeData returns "" for empty input.
 * When native decryption produces an empty result, deCodeData returns the response unchanged.
 */
package com.valdevia.business.jni;

import android.text.TextUtils;

public class SGImp {

    static {
        System.loadLibrary("sg");
    }

    private native String decryptData(String text);

    private native String encryptData(String text, int timestamp, int nonce);

    public static class SgImpInstance {
        /**
         * The single instance is created when SgImpInstance is initialized, which happens at the
         * first call to getInstance.
         */
        private static SGImp sgImp = new SGImp();

        private SgImpInstance() {
        }
    }

    public static SGImp getInstance() {
        return SgImpInstance.sgImp;
    }

    private SGImp() {
    }

    public String deCodeData(String response) {
        if (TextUtils.isEmpty(response)) {
            return "";
        }
        String result;
        String deResponse = getDe(response);
        // For example, if decryption of "abc" returns an empty result, the method returns "abc"
        // itself.
        if (TextUtils.isEmpty(deResponse)) {
            result = response;
        } else {
            result = deResponse;
        }
        return result;
    }

    public String getDe(String request) {
        return decryptData(request);
    }

    public String getEn(String response, int timestamp, int nonce) {
        return encryptData(response, timestamp, nonce);
    }
}
