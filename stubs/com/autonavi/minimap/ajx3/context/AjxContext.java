// Stand-in for the AJX JS engine host: one page's context (native context, js path, JS context, load timeline).
package com.autonavi.minimap.ajx3.context;

import android.content.Context;

import com.autonavi.minimap.ajx3.bean.TimeLineData;

import java.util.concurrent.atomic.AtomicLong;

public class AjxContext implements IAjxContext {

    private static final AtomicLong SHADOWS = new AtomicLong();

    private final Context nativeContext;
    private final String jsPath;
    private final JsContext jsContext;
    private final TimeLineData timeLineData;

    public AjxContext(Context nativeContext, String jsPath) {
        this.nativeContext = nativeContext;
        this.jsPath = jsPath;
        this.jsContext = new JsContext(SHADOWS.incrementAndGet());
        this.timeLineData = new TimeLineData(jsPath);
    }

    @Override
    public Context getNativeContext() {
        return nativeContext;
    }

    @Override
    public String getJsPath() {
        return jsPath;
    }

    public JsContext getJsContext() {
        return jsContext;
    }

    public TimeLineData getTimeLineData() {
        return timeLineData;
    }
}
