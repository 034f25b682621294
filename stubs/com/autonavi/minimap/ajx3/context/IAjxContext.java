// Stand-in for the AJX JS engine host: the context of one AJX page.
package com.autonavi.minimap.ajx3.context;

import android.content.Context;

public interface IAjxContext {

    Context getNativeContext();

    String getJsPath();
}
