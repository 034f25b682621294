// Stand-in for the AJX JS engine host: a page's JS context, known to native code by its shadow key.
package com.autonavi.minimap.ajx3.context;

public class JsContext {

    private final long shadow;

    JsContext(long shadow) {
        this.shadow = shadow;
    }

    public long shadow() {
        return shadow;
    }
}
