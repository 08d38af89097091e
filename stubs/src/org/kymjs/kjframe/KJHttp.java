// Stand-in for KJFrame's KJHttp (not served here): a form POST on a background thread, answered on the main thread.
package org.kymjs.kjframe;

import android.os.Handler;
import android.os.Looper;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class KJHttp {

    // The stand-in never caches, so the config (cacheTime 0 here) changes nothing.
    public void setConfig(HttpConfig config) {
    }

    /**
     * Only onSuccess or onFailure is called; the library's onPreStart and onFinish hooks never
     * fire here.
     */
    public void post(String url, HttpParams params, HttpCallBack callBack) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(params.getFormBody().getBytes(StandardCharsets.UTF_8));
                }
                int code = connection.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    try (InputStream in = connection.getInputStream()) {
                        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                        main.post(() -> callBack.onSuccess(body));
                    }
                } else {
                    String message = connection.getResponseMessage();
                    main.post(() -> callBack.onFailure(code, message));
                }
            } catch (IOException e) {
                main.post(() -> callBack.onFailure(-1, e.toString()));
            }
        }, "KJHttp").start();
    }
}
