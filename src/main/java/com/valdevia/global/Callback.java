/*
 * Declares a generic result callback with separate success and error paths, plus nested interfaces
 * that add a conversion step from raw data to the result, a response-code notification, and
 * cancellation.
 */
package com.valdevia.global;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public interface Callback<ResultType> {

    void callback(ResultType result);

    void error(Throwable ex, boolean isCallbackError);

    interface PrepareCallback<RawType, ResultType> extends Callback<ResultType> {
        ResultType prepare(RawType rawData);
    }

    interface ResponseCodeCallback<ResultType> extends Callback<ResultType> {
        void onResponseCode(int responseCode);
    }

    interface Cancelable {
        void cancel();

        boolean isCancelled();
    }

    /**
     * Runtime retention lets this annotation be read by reflection from annotated methods, each
     * supplying an id and a message.
     */
    @Target(ElementType.METHOD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Loading {
        int id() default 0;

        String message() default "加载中...";
    }
}
