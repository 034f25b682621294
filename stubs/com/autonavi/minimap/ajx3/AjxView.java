// Stand-in for the AJX JS engine host: the view an AJX page is shown in; loading a url makes the page's context.
package com.autonavi.minimap.ajx3;

import android.content.Context;
import android.widget.FrameLayout;

import com.autonavi.minimap.ajx3.context.AjxContext;
import com.autonavi.minimap.ajx3.context.IAjxContext;

public class AjxView extends FrameLayout {

    private AjxContext ajxContext;
    private String url;
    private Object jsData;

    public AjxView(Context context) {
        super(context);
    }

    public void load(String url, Object jsData) {
        this.url = url;
        this.jsData = jsData;
        this.ajxContext = new AjxContext(getContext(), url);
    }

    public IAjxContext getAjxContext() {
        return ajxContext;
    }

    public String getUrl() {
        return url;
    }

    public Object getJsData() {
        return jsData;
    }
}
