// Stand-in for the Alipay SDK's PayTask (not served here): billing can't be had, so it answers "6001" (not paid) unless a test set nextResultStatus for the next call; a paid answer tells the order's notify_url, as Alipay tells the seller's server.
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {
    // Only tests set this; it applies to the next payV2 call only.
    public static String nextResultStatus = "6001";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        String status = nextResultStatus;
        nextResultStatus = "6001";
        if ("9000".equals(status)) {
            notifySeller(orderInfo);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "9000".equals(status) ? "" : "支付未完成");
        return result;
    }

    private static void notifySeller(String orderInfo) {
        Matcher url = Pattern.compile("notify_url=([^&]+)").matcher(orderInfo);
        Matcher no = Pattern.compile("\"out_trade_no\":\"([^\"]+)\"").matcher(orderInfo);
        if (!url.find() || !no.find()) {
            return;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url.group(1)).openConnection();
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(("out_trade_no=" + no.group(1) + "&trade_status=TRADE_SUCCESS").getBytes("UTF-8"));
            }
            conn.getResponseCode();
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
