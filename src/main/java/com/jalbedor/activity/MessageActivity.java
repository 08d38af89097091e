/*
 * Shows the signed-in user's messages in a paged list that grows with load-more and resets with
 * pull-to-refresh, and offers a button that clears them on the server. Both requests send the
 * token and account that the login screen stored in the "userInfo" preferences. The refresh
 * listener sets pageIndex, isRefresh and isLoadMore, and loadData's callbacks read them. From
 * those values the callbacks decide whether to clear the list, which spinner to stop, and whether
 * to step the page back after a failure.
 */
package com.jalbedor.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.jalbedor.adapter.MessageAdapter;
import com.jalbedor.dialog.CustomProgressDialog;
import com.jalbedor.entity.MessageInfo;
import com.jalbedor.hoteljob.BaseActivity;
import com.jalbedor.hoteljob.R;
import com.jalbedor.utils.HttpUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class MessageActivity extends BaseActivity {
    private ListView lv_message;
    @BindView(R.id.tv_clear)
    TextView tv_clear;

    ArrayList<MessageInfo> listData;
    MessageAdapter adapter;

    //刷新
    int pageIndex = 1;
    /**
     * Only ever set to true, by the refresh listener; nothing in this class sets them back. After
     * a given gesture, every later load therefore also calls that gesture's finish method.
     */
    boolean isRefresh;
    boolean isLoadMore;
    MaterialRefreshLayout refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // Binds tv_clear through its annotation, so this call must come before tv_clear gets its
        // listener; refresh and lv_message are looked up by hand.
        ButterKnife.bind(this);

        refresh = (MaterialRefreshLayout) findViewById(R.id.refresh);
        refresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                isRefresh = true;
                // Refresh restarts at page 1, which makes the success callback clear the list
                // before adding the fresh page.
                pageIndex = 1;
                loadData();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                isLoadMore = true;
                // The page is advanced before the request is sent; onFailure steps it back, so a
                // failed load-more asks for the same page next time.
                pageIndex++;
                loadData();
            }
        });

        lv_message = (ListView) findViewById(R.id.lv_message);
        // The list object passed to MessageAdapter is cleared and appended to in place, never
        // replaced, and notifyDataSetChanged follows each change.
        listData = new ArrayList<>();
        adapter = new MessageAdapter(this, listData);
        lv_message.setAdapter(adapter);

        tv_clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final CustomProgressDialog myDialog = CustomProgressDialog
                        .createDialog(MessageActivity.this);
                myDialog.show();

                HttpParams params = new HttpParams();

                SharedPreferences sp = getSharedPreferences("userInfo",
                        MODE_PRIVATE);
                // Missing preferences fall back to empty strings, and the request is still sent
                // with them.
                String token = sp.getString("user_token", "");
                String mobile = sp.getString("user_account", "");
                params.put("Token", token);
                params.put("Mobile", mobile);

                KJHttp kjHttp = HttpUtil.getKJHttp();
                kjHttp.post(HttpUtil.URL + "/ClearMsg", params, new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        myDialog.dismiss();

                        try {
                            JSONObject jsonObject = new JSONObject(t);
                            // errorcode is compared as a string; org.json's getString also returns
                            // "0" when the server sends the number 0.
                            if (jsonObject.getString("errorcode").equals("0")) {
                                Toast.makeText(MessageActivity.this, "清除成功", Toast.LENGTH_SHORT).show();
                                // The local list is emptied only after the server confirms; a
                                // parse error is just printed and leaves the list as it was.
                                listData.clear();
                                adapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(MessageActivity.this, jsonObject.getString("errormsg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    public void onFailure(int errorNo, String strMsg) {
                        myDialog.dismiss();

                        Toast.makeText(MessageActivity.this, "网络异常",
                                Toast.LENGTH_LONG).show();
                    }

                });
            }
        });

        // The first page loads as soon as the screen is built, with pageIndex still at 1.
        loadData();
    }

    void loadData() {
        final CustomProgressDialog myDialog = CustomProgressDialog
                .createDialog(this);
        myDialog.show();

        HttpParams params = new HttpParams();

        SharedPreferences sp = getSharedPreferences("userInfo",
                MODE_PRIVATE);
        String token = sp.getString("user_token", "");
        String mobile = sp.getString("user_account", "");
        params.put("Token", token);
        params.put("Mobile", mobile);
        params.put("PageIndex", pageIndex + "");
        // Page size is fixed at 20. With TotalRecord 45, pages 1, 2 and 3 bring the list to 20, 40
        // and 45 items.
        params.put("PageSize", 20 + "");

        KJHttp kjHttp = HttpUtil.getKJHttp();
        kjHttp.post(HttpUtil.URL + "/Report_Messages", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                myDialog.dismiss();

                // Page 1 replaces the list: it is cleared before parsing, whatever the error code
                // turns out to be.
                if (pageIndex == 1) {
                    listData.clear();
                }

                try {
                    JSONObject jsonObject = new JSONObject(t);
                    if (jsonObject.getString("errorcode").equals("0")) {
                        JSONArray items = jsonObject.getJSONArray("ReturnList");
                        for (int i = 0; i < items.length(); i++) {
                            JSONObject jo = items.getJSONObject(i);
                            MessageInfo model = new MessageInfo();
                            model.setContent(jo.getString("Contents"));
                            model.setTime(jo.getString("SendTime"));
                            model.setSender(jo.getString("Sender"));

                            listData.add(model);
                        }



                        // Load-more stays on while the server reports more records than the list
                        // holds. With TotalRecord 45 it is on at 20 and 40 items and turned off at
                        // 45.
                        if (jsonObject.getInt("TotalRecord") > listData.size()) {
                            refresh.setLoadMore(true);
                        } else {
                            refresh.setLoadMore(false);
                        }
                    } else {
                        Toast.makeText(MessageActivity.this, jsonObject.getString("errormsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs outside the try so the list redraws even when parsing stops part-way,
                // showing any items added before the error.
                adapter.notifyDataSetChanged();

                if (isRefresh) {
                    refresh.finishRefresh();
                }

                if (isLoadMore) {
                    refresh.finishRefreshLoadMore();
                }
            }

            public void onFailure(int errorNo, String strMsg) {
                if (isRefresh) {
                    refresh.finishRefresh();
                }

                if (isLoadMore) {
                    refresh.finishRefreshLoadMore();
                }
                // Stepping back only above page 1 keeps pageIndex from reaching 0. A failed
                // request for page 3 leaves it at 2, so the next load-more asks for 3 again.
                if (pageIndex > 1) pageIndex--;

                myDialog.dismiss();

                Toast.makeText(MessageActivity.this, "网络异常",
                        Toast.LENGTH_LONG).show();
            }

        });
    }
}
