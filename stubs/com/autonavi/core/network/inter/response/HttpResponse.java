// Stand-in for the network library's response: status, content type and body read from the connection.
package com.autonavi.core.network.inter.response;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class HttpResponse {

    private final int statusCode;
    private final String contentType;
    private final byte[] body;

    public HttpResponse(int statusCode, String contentType, byte[] body) {
        this.statusCode = statusCode;
        this.contentType = contentType;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /** The body decoded with the charset of Content-Type, UTF-8 when none is given. */
    public String getBodyString() {
        Charset charset = StandardCharsets.UTF_8;
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    try {
                        charset = Charset.forName(part.substring(8).replace("\"", "").trim());
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return new String(body, charset);
    }
}
