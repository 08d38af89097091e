/*
 * Shows a one-line rotating news ticker: a TextSwitcher displays one title at a time from
 * dataList, and tapping it opens MyWebActivity on that entry's link. On creation the list is
 * filled from a JSON cache in SharedPMananger, then loadData requests a fresh list over HTTP and
 * rewrites that cache. A Handler runnable advances currIndex every 5000 ms and wraps around the
 * list; it is posted in initUI, reposted on attach and removed on detach. dataList and currIndex
 * are shared by the click handler, the ticker and the network callback.
 */
package com.jalbedor.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalbedor.activity.MyWebActivity;
import com.jalbedor.entity.AdvlistInfo;
import com.jalbedor.hoteljob.R;
import com.jalbedor.utils.HttpUtil;
import com.jalbedor.utils.SharedPMananger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 快讯
 */
public class QuickNewsView extends FrameLayout {
    private Context context;
    private TextSwitcher textSwitcher_title;
    /**
     * Titles and links being cycled; the cache read and each successful response replace the whole
     * list rather than append to it.
     */
    private ArrayList<AdvlistInfo> dataList = new ArrayList<AdvlistInfo>();
    /**
     * Index into dataList of the title last shown; it is reset to 0 whenever the list is replaced,
     * so it stays in range.
     */
    private int currIndex = 0;
    private final Handler handler = new Handler();
    /**
     * Kept in a field so the attach and detach callbacks can remove exactly this runnable from the
     * handler.
     */
    private Runnable ticker;

    public QuickNewsView(Context context) {
        this(context, null);
    }

    public QuickNewsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickNewsView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initUI(this.context);
    }

    private void initUI(Context context) {
        LayoutInflater.from(context).inflate(
                R.layout.layout_quick_news, this, true);
        textSwitcher_title = (TextSwitcher) findViewById(R.id.textSwitcher_title);
        // The switcher builds its child TextViews through this factory, so every child gets the
        // same style and click handler.
        textSwitcher_title.setFactory(new ViewSwitcher.ViewFactory() {

            @Override
            public View makeView() {
                TextView textView = new TextView(context);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
                textView.setSingleLine(true);
                textView.setTextColor(Color.parseColor("#666666"));
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setPadding(20, 20, 20, 20);
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Guards against an empty list when there is no cache and no response yet;
                        // otherwise the link is read from dataList at currIndex as it stands at
                        // click time.
                        if (dataList.size() > 0) {
                            Intent intent = new Intent();
                            intent.setClass(QuickNewsView.this.context, MyWebActivity.class);
                            intent.putExtra("title", "资讯详情");
                            intent.putExtra("linkUrl", dataList.get(currIndex).getLinkUrl());
                            QuickNewsView.this.context.startActivity(intent);
                        }
                    }
                });
                return textView;
            }
        });
        //从本地
        try {
            String result = SharedPMananger.getString(context, "QIICKNEWS", "");
            if (result != "") {
                Gson gson = new Gson();
                ArrayList<AdvlistInfo> list = gson.fromJson(result, new TypeToken<ArrayList<AdvlistInfo>>() {
                }.getType());
                // A null or empty parse leaves dataList empty, so the ticker and the click handler
                // stay idle until loadData fills it.
                if (list != null && list.size() > 0) {
                    dataList.clear();
                    dataList.addAll(list);
                    currIndex = 0;
                    textSwitcher_title.setText(dataList.get(currIndex).getTitle());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Requested after the cache read, so cached titles show at once while the request runs.
        loadData();

        handler.postDelayed(ticker = new Runnable() {
            @Override
            public void run() {
                if (dataList.size() > 0) {
                    // Increment then modulo wraps to the start: with 3 titles and currIndex 2, (2
                    // + 1) % 3 gives 0.
                    currIndex = (++currIndex) % dataList.size();
                    textSwitcher_title.setText(dataList.get(currIndex).getTitle());
                }
                // Reposts itself whether or not there is data, so the ticker keeps running through
                // an empty list and picks up titles once they arrive.
                handler.postDelayed(this, 5000);
            }
        }, 5000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first leaves a single pending ticker, since initUI already posted one before
        // the view was attached.
        handler.removeCallbacks(ticker);
        handler.postDelayed(ticker, 5000);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting runnable so it no longer fires after the view leaves the
        // window.
        handler.removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }

    /**
     * Fetches the ticker list; on failure or a nonzero errorcode the current list and cache stay
     * as they are.
     */
    void loadData() {
        HttpParams params = new HttpParams();
        KJHttp kjHttp = HttpUtil.getKJHttp();
        kjHttp.post(HttpUtil.URL + "/GetAdvlist", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                try {
                    final JSONObject jsonObject = new JSONObject(t);
                    int errorcode = jsonObject.getInt("errorcode");
                    if (errorcode == 0) {
                        JSONArray items = jsonObject.getJSONArray("ReturnList");
                        // The switcher text is not set here, so the new titles appear starting
                        // with the next tick.
                        dataList.clear();
                        currIndex = 0;
                        for (int i = 0; i < items.length(); i++) {
                            AdvlistInfo model = new AdvlistInfo();
                            JSONObject item = items.getJSONObject(i);
                            model.setTitle(item.getString("Title"));
                            model.setLinkUrl(item.getString("Url"));
                            model.setAdvId(item.getString("AdvId"));
                            dataList.add(model);
                        }
                        //写入本地
                        Gson gson = new Gson();
                        SharedPMananger.remove(QuickNewsView.this.context, "QIICKNEWS");
                        SharedPMananger.putString(QuickNewsView.this.context, "QIICKNEWS", gson.toJson(dataList));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errcode, String strMsg) {
            }
        });
    }
}
