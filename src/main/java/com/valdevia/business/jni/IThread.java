package com.valdevia.business.jni;

/**
 * Subclasses choose the thread. nativePost must eventually be called with the same ptr.
 */
abstract public class IThread {

    /**
     * 抽象方法，子类实现抛到主线程或者子线程中执行。
     *
     * @param ptr nativePost方法需要的参数，Java层透传。
     * @param delayInMillis 任务延时时间，单位：毫秒。
     */
    public abstract void post(long ptr, long delayInMillis);

    /**
     * 真正执行逻辑的方法，由Native层实现。
     */
    public native void nativePost(long ptr);

}
