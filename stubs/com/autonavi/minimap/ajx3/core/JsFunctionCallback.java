// Stand-in for the AJX JS engine host: a JS function handed to native code, callable many times from any thread.
package com.autonavi.minimap.ajx3.core;

public interface JsFunctionCallback {

    Object callback(Object... args);

    default boolean isForMock() {
        return false;
    }
}
