package com.valdevia.business.jni;

/**
 * These natives need their library loaded first. BasaltMain loads "basalt" before calling
 * nativeOrderInit.
 */
public class AppServer {

    public static native String decrypt(String str);

    public static native String encrypt(String str);

    // AMap Encoder And Decoder For Java
    public static native String amapDecodeV2(String str, String seed);

    // AMap Encoder And Decoder For Java
    public static native String amapEncodeV2(String str, String seed);

    public static native void nativeOrderInit(Object config);

    public static native void orderCheck();

    public static native void orderCheckV1();

    public static native void orderCheckV2();
}
