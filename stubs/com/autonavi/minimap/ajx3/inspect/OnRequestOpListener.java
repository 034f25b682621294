// Stand-in for the AJX JS engine host's network inspector: told of each request before it is sent.
package com.autonavi.minimap.ajx3.inspect;

import java.util.Map;

public interface OnRequestOpListener {

    void onRequestWillBeSend(String requestId, String body, String method, Map<String, String> headers,
                             String postData, String type);
}
