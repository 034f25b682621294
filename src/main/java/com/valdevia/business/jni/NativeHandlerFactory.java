/*
 * Creates a new main-thread IThread or background-thread IThread on each call, with both typed as
 * Object.
 */
package com.valdevia.business.jni;

public class NativeHandlerFactory {

    /**
     * 提供主线程实例
     */
    public Object createUiHandler() {
        return new BlmNativeUiHandler();
    }

    /**
     * 提供子线程实例
     */
    public Object createThreadHandler() {
        return new BlmNativeThreadHandler();
    }
}
