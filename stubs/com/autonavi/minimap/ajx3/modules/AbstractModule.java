// Stand-in for the AJX JS engine host: base class of native modules, one instance per page context.
package com.autonavi.minimap.ajx3.modules;

import android.content.Context;

import com.autonavi.minimap.ajx3.context.AjxContext;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.context.JsContext;

public abstract class AbstractModule {

    private final IAjxContext context;

    public AbstractModule(IAjxContext context) {
        this.context = context;
    }

    public IAjxContext getContext() {
        return context;
    }

    public Context getNativeContext() {
        return context.getNativeContext();
    }

    public JsContext getJsContext() {
        return context instanceof AjxContext ? ((AjxContext) context).getJsContext() : null;
    }

    public void onModuleDestroy() {
    }
}
