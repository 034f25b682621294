// Stand-in for the network library's response callback: answered on HttpService's worker thread.
package com.autonavi.core.network.inter.response;

import com.autonavi.core.network.inter.request.HttpRequest;

public interface ResponseCallback {

    /** Any HTTP status, including 4xx/5xx. */
    void onResponse(HttpResponse response);

    /** No response: I/O error or timeout, after the request's retries. */
    void onFailure(HttpRequest request, Exception e);
}
