package com.jalbedor.food;

import static java.nio.charset.StandardCharsets.UTF_8;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbedor.server.Store;
import com.jalbedor.utils.HttpUtil;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** What the food tests share: calls to the stand-in as another phone makes them (to set up orders), and list rows' texts. */
final class Backend {

    static JSONObject call(Store.User u, String api, String... keysAndValues) throws Exception {
        StringBuilder body = new StringBuilder("Mobile=" + u.mobile + "&Token=" + u.token);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.append('&').append(keysAndValues[i]).append('=').append(URLEncoder.encode(keysAndValues[i + 1], UTF_8));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(HttpUtil.URL + "/" + api).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes(UTF_8));
        return new JSONObject(new String(c.getInputStream().readAllBytes(), UTF_8));
    }

    static void cart(Store.User u, String... foodIds) throws Exception {
        for (String id : foodIds) {
            call(u, "DM_Cart_AddOne", "FoodId", id);
        }
    }

    /** The user orders the foods to the default address: paid from the balance (payType "2") or left unpaid by Alipay ("1"). */
    static void order(Store.User u, String payType, String... foodIds) throws Exception {
        cart(u, foodIds);
        String address = call(u, "DM_GetReceAddress").getString("Id");
        call(u, "DM_Cart_SaveOrder", "AddressId", address, "PayType", payType, "Password", u.password);
    }

    /** The hall's orders waiting for a rider, newest first. */
    static String hallOrderId(Store.User rider, int index) throws Exception {
        return call(rider, "DM_GetForSendList").getJSONArray("ReturnList").getJSONObject(index).getString("OrderId");
    }

    /** The visible texts of all the list's rows (header and footer rows included). */
    static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            collect(list.getAdapter().getView(i, null, list), sb);
        }
        return sb.toString();
    }

    static View row(ListView list, int position, int id) {
        return list.getAdapter().getView(position, null, list).findViewById(id);
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    private Backend() {
    }
}
