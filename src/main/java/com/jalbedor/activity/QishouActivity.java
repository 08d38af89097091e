/*
 * Shows a paged list of orders from the DM_GetForSendList endpoint and keeps it current. loadData
 * fetches page pageIndex of 20 rows, replacing listData on page 1 and appending on later pages.
 * Pull-to-refresh, load-more, a successful DM_GrabOrder, a return from the detail or login screen,
 * and the poll each set pageIndex first and then call loadData. MyHandler re-posts itself every
 * 5000 ms, asks for the newest order and, when its id is not in listData, plays the sound and
 * reloads page 1. Tapping a row opens QishouDetailActivity with request code 1, and the adapter's
 * callback runs qiangorder.
 */
package com.jalbedor.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalbedor.adapter.QiShouAdapter;
import com.jalbedor.dialog.CustomProgressDialog;
import com.jalbedor.entity.OrderInfo;
import com.jalbedor.hoteljob.BaseActivity;
import com.jalbedor.hoteljob.R;
import com.jalbedor.utils.CommonUtil;
import com.jalbedor.utils.HttpUtil;
import com.jalbedor.xlistview.XListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class QishouActivity extends BaseActivity {
    @BindView(R.id.lv_qishou)
    XListView lv_qishou;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since Android rejects window features requested after
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 保持屏幕常亮
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_qishou);
        // Binding needs the inflated layout, so it follows setContentView and comes before every
        // use of lv_qishou.
        ButterKnife.bind(this);
        // The callback's pos is used directly as a listData index, unlike item clicks, which
        // subtract one.
        adapter = new QiShouAdapter(this, listData, new QiShouAdapter.OnQishouClickListener() {
            @Override
            public void qiangdan(int pos) {
                qiangorder(pos);
            }
        });
        lv_qishou.setAdapter(adapter);
        // 允许下拉刷新
        lv_qishou.setPullRefreshEnable(true);
        // Enabled before any data arrives; each successful loadData turns load-more off when
        // listData ends up empty and back on otherwise.
        lv_qishou.setPullLoadEnable(true);

        lv_qishou.setRefreshTime(CommonUtil.getNowString());
        lv_qishou.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                lv_qishou.setRefreshTime(CommonUtil.getNowString());
                // Page 1 makes onSuccess clear listData before adding rows; isRefresh tells the
                // callbacks to stop the refresh indicator.
                isRefresh = true;
                pageIndex = 1;
                loadData();

            }

            @Override
            public void onLoadMore() {
                // Once a response has shown TotalRecord reached, no request is sent. Otherwise the
                // next page is requested, and onFailure steps pageIndex back, so a failed page 3
                // leaves pageIndex at 2 and the next pull asks for page 3 again.
                if (isLoadEnd == false) {
                    isLoadMore = true;
                    pageIndex = pageIndex + 1;
                    loadData();
                } else {
                    lv_qishou.noMoreLoad();
                }
            }
        });
        lv_qishou.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // List positions are offset by one from listData: position 1 reads
                // listData.get(0).
                OrderInfo order = listData.get(position - 1);
                Intent intent = new Intent(QishouActivity.this, QishouDetailActivity.class);
                intent.putExtra("OrderId", order.getOrderId());
                // Request code 1 makes onActivityResult reload page 1 when the detail screen
                // closes.
                startActivityForResult(intent, 1);
            }
        });
        // One player serves the whole activity; the poll starts it and onDestroy releases it.
        mp = MediaPlayer.create(this, R.raw.mm);
        mp.setLooping(false);
        loadData();
        myHandler = new MyHandler();
        // The first poll runs 5000 ms after creation; MyHandler schedules each later one itself.
        myHandler.sendEmptyMessageDelayed(1, 5000);
    }
    private QiShouAdapter adapter;
    private MediaPlayer mp;
    private MyHandler myHandler;
    /**
     * isLoadMore and isRefresh are set by onLoadMore and onRefresh and tell both HTTP callbacks
     * which list indicator to stop.
     */
    private boolean isLoadMore = false;
    private boolean isRefresh = false;
    /**
     * True once TotalRecord no longer exceeds the rows held; onLoadMore then sends no further page
     * requests.
     */
    private boolean isLoadEnd = false;
    private ArrayList<OrderInfo> listData = new ArrayList<OrderInfo>();
    /**
     * One-based page number sent as PageIndex. It is reset to 1 by refresh, grab success,
     * returning screens and a new poll hit, raised by load-more and lowered again on failure.
     */
    int pageIndex = 1;

    /**
     * Each call shows its own progress dialog, dismissed in either callback, and posts Token and
     * Mobile from the userInfo preferences along with the current page.
     */
    void loadData() {
        final CustomProgressDialog myDialog = CustomProgressDialog.createDialog(this);
        myDialog.show();
        SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        // Missing preferences give empty strings, which are sent unchanged.
        String token = sp.getString("user_token", "");
        String account = sp.getString("user_account", "");

        HttpParams params = new HttpParams();
        params.put("Token", token);
        params.put("Mobile", account);
        params.put("PageIndex", pageIndex + "");
        // With 20 per page and TotalRecord 45: after page 2 listData holds 40 rows and 45 > 40
        // keeps load-more open; page 3 brings it to 45, so isLoadEnd becomes true.
        params.put("PageSize", "20");
        KJHttp kjHttp = HttpUtil.getKJHttp();
        kjHttp.post(HttpUtil.URL + "/DM_GetForSendList", params, new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                myDialog.dismiss();
                try {
                    // The clear runs before the errorcode check, so a page-1 response carrying an
                    // error code still empties the list.
                    if (pageIndex == 1) {
                        listData.clear();
                    }
                    JSONObject jsonObject = new JSONObject(response);
                    // getInt and the getString calls below throw if a key is missing. The catch
                    // then skips every UI step after that point, including the notify, and rows
                    // parsed before the failing item stay in listData.
                    int errorcode = jsonObject.getInt("errorcode");

                    if (errorcode == 0) {
                        JSONArray items = jsonObject.getJSONArray("ReturnList");

                        for (int i = 0; i < items.length(); i++) {
                            JSONObject item = items.getJSONObject(i);
                            OrderInfo model = new OrderInfo();
                            model.setOrderId(item.getString("OrderId"));
                            model.setOrderTitle(item.getString("Title"));
                            model.setAddress(item.getString("Address"));
                            model.setSendMoneys(item.getString("SendMoneys"));
                            model.setShopName(item.getString("ShopName"));
                            model.setShopAddress(item.getString("ShopAddress"));
                            listData.add(model);
                        }
                        int reccount = jsonObject.getInt("TotalRecord");
                        if (reccount > listData.size()) {
                            isLoadEnd = false;
                        } else {
                            isLoadEnd = true;
                            lv_qishou.noMoreLoad();
                        }
                    } else if (errorcode == 1000) {
                        Toast.makeText(QishouActivity.this, "登录状态已失效，请重新登录", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(QishouActivity.this, LoginActivity.class);
                        startActivityForResult(intent, 1000);
                    } else {
                        Toast.makeText(QishouActivity.this, jsonObject.getString("errormsg"), Toast.LENGTH_SHORT).show();
                    }
                    // Runs for every errorcode, so the view also reflects a page-1 clear when no
                    // rows were added.
                    adapter.notifyDataSetChanged();
                    if (isRefresh) {
                        lv_qishou.stopRefresh();
                    }
                    if (isLoadMore) {
                        lv_qishou.stopLoadMore();
                    }
                    // An empty list disables load-more, so paging is not offered when nothing is
                    // shown.
                    if (listData.size() > 0) {
                        lv_qishou.setPullLoadEnable(true);
                    } else {
                        lv_qishou.setPullLoadEnable(false);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (isRefresh) {
                    lv_qishou.stopRefresh();
                }
                if (isLoadMore) {
                    lv_qishou.stopLoadMore();
                }
                // Only pages above 1 step back, so the next load-more asks for the failed page
                // again; page 1 stays at 1.
                if (pageIndex > 1) pageIndex--;
                myDialog.dismiss();
                Toast.makeText(QishouActivity.this, "网络异常", Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Posts DM_GrabOrder for the order at listData index pos, with no progress dialog. Success
     * reloads page 1 so the list reflects the change. Code 1000 opens LoginActivity without a
     * request code, so no reload follows that login.
     */
    void qiangorder(int pos) {
        OrderInfo orderInfo = listData.get(pos);
        SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        String token = sp.getString("user_token", "");
        String account = sp.getString("user_account", "");
        HttpParams params = new HttpParams();
        params.put("Token", token);
        params.put("Mobile", account);
        params.put("OrderId", orderInfo.getOrderId());

        KJHttp kjHttp = HttpUtil.getKJHttp();
        kjHttp.post(HttpUtil.URL + "/DM_GrabOrder", params, new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int errorcode = jsonObject.getInt("errorcode");
                    if (errorcode == 0) {
                        Toast.makeText(QishouActivity.this, "抢单成功", Toast.LENGTH_SHORT).show();
                        pageIndex = 1;
                        loadData();
                    } else if (errorcode == 1000) {
                        Toast.makeText(QishouActivity.this, "登录状态已失效，请重新登录", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(QishouActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(QishouActivity.this, jsonObject.getString("errormsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Handles only btnMyQishou; clicks from any other view id do nothing.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.btnMyQishou) {
            Intent intent = new Intent(this, MyQishouActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes reload page 1 and resultCode is not checked, so leaving the detail
        // screen with back also reloads.
        if (requestCode == 1000) {
            pageIndex = 1;
            loadData();
        } else if (requestCode == 1) {
            pageIndex = 1;
            loadData();
        }
    }

    // 每5秒查询一次最新订单，有新订单时播放提示音并刷新列表
    class MyHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Requests a first page of size 1, so only the newest order is compared; an error code
            // or an empty ReturnList leaves the list and sound untouched.
            if (msg.what == 1) {
                SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
                String token = sp.getString("user_token", "");
                String account = sp.getString("user_account", "");
                HttpParams params = new HttpParams();
                params.put("Token", token);
                params.put("Mobile", account);
                params.put("PageIndex", 1);
                params.put("PageSize", "1");

                KJHttp kjHttp = HttpUtil.getKJHttp();
                kjHttp.post(HttpUtil.URL + "/DM_GetForSendList", params, new HttpCallBack(){
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int errorcode = jsonObject.getInt("errorcode");
                            if (errorcode == 0) {
                                boolean isHaveNew = true;
                                JSONArray items = jsonObject.getJSONArray("ReturnList");
                                if (items.length() > 0){
                                    String orderId = items.getJSONObject(0).getString("OrderId");
                                    // Example: if the newest id is already in listData, isHaveNew
                                    // turns false and nothing happens; if it is not found, the
                                    // sound plays and page 1 is reloaded, after which the next
                                    // poll finds it.
                                    for (OrderInfo o : listData) {
                                        if (orderId.equals(o.getOrderId())){
                                            isHaveNew = false;
                                            break;
                                        }
                                    }
                                    if (isHaveNew) {
                                        mp.start();
                                        pageIndex = 1;
                                        // Resetting to page 1 drops any pages added by load-more,
                                        // leaving only the first 20 rows.
                                        loadData();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                // Rescheduled right after the request is sent, not when it answers, so polls stay
                // 5000 ms apart even when responses are slow.
                myHandler.sendEmptyMessageDelayed(1, 5000);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mp.stop();
        mp.release();
        mp = null;
        // Removing message 1 stops the self-rescheduling poll.
        myHandler.removeMessages(1);
    }
}
