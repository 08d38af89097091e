/*
 * Fills the shared drop-down with a city's areas fetched from the backend. It opens at once with
 * just 全部, then posts the city name and, on a successful reply, swaps in 全部 plus each AreaName. A
 * failed call, a nonzero errorcode or a parse error leaves the single 全部 entry in place.
 */
package com.jalbedor.popwindow;

import android.app.Activity;

import com.jalbedor.utils.HttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/** Drop-down of 全部 and the counties of a city, asked from the backend. */
public class AreaPopWindow extends ArrayPopWindow {

    public AreaPopWindow(Activity context, String city) {
        super(context, new String[]{"全部"});
        HttpParams params = new HttpParams();
        params.put("CityName", city);
        // The request is asynchronous; the window can be shown before the reply arrives and
        // updates in place when it does.
        HttpUtil.getKJHttp().post(HttpUtil.URL + "/GetAreaByCityName", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    if (jsonObject.getInt("errorcode") == 0) {
                        JSONArray items = jsonObject.getJSONArray("ReturnList");
                        // One extra slot keeps 全部 at index 0; with two areas in the reply the
                        // array holds three entries, the areas at 1 and 2.
                        String[] strs = new String[items.length() + 1];
                        strs[0] = "全部";
                        for (int i = 0; i < items.length(); i++) {
                            strs[i + 1] = items.getJSONObject(i).getString("AreaName");
                        }
                        // setData resets the selection to index 0, so any earlier pick is lost
                        // when the reply arrives.
                        setData(strs);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
