// Stand-in for KJFrame's HttpParams (not served here): form fields kept as given, URL-encoded (UTF-8) into a form body.
package org.kymjs.kjframe.http;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class HttpParams {
    private final StringBuilder body = new StringBuilder();

    public void put(String key, String value) {
        body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(key, StandardCharsets.UTF_8)).append('=')
                .append(value == null ? "" : URLEncoder.encode(value, StandardCharsets.UTF_8));
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    public String getFormBody() {
        return body.toString();
    }
}
