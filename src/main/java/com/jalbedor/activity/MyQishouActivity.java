/*
 * Shows the rider's delivery orders as a paged, pull-to-refresh list filtered by one of three
 * tabs. Every load goes through loadData, which posts the stored token and account with the
 * current category and page, then parses the reply into listData, the same list the adapter
 * displays. pageIndex and categoryName are shared state: tab clicks, pull refresh and returning
 * from the detail screen reset the page to 1, while load-more advances it. Tapping a row opens the
 * detail screen for that order.
 */
package com.jalbedor.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalbedor.adapter.MyQiShouAdapter;
import com.jalbedor.dialog.CustomProgressDialog;
import com.jalbedor.entity.OrderInfo;
import com.jalbedor.hoteljob.BaseActivity;
import com.jalbedor.hoteljob.R;
import com.jalbedor.utils.CommonUtil;
import com.jalbedor.utils.HttpUtil;
import com.jalbedor.views.SlidingTabStrip;
import com.jalbedor.xlistview.XListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 骑手配送订单列表
 */
public class MyQishouActivity extends BaseActivity {

    /**
     * Wraps listData directly, so the callbacks only need notifyDataSetChanged after changing the
     * list.
     */
    private MyQiShouAdapter adapter;
    @BindView(R.id.lv_myqishou)
    XListView lvMyqishou;

    /**
     * Set when a pull gesture starts a load; the callbacks check them to stop the matching refresh
     * or load-more animation.
     */
    private boolean isLoadMore = false;
    private boolean isRefresh = false;
    /**
     * True once TotalRecord no longer exceeds the loaded row count; onLoadMore then shows the
     * no-more state instead of requesting.
     */
    private boolean isLoadEnd = false;

    /**
     * Shown only when a response leaves listData empty.
     */
    private LinearLayout ll_nodata;

    @BindView(R.id.tabStrip)
    SlidingTabStrip tabStrip;

    String[] tabs;
    private ArrayList<OrderInfo> listData;

    /**
     * One-based page number; a page-1 response replaces the list, later pages append to it.
     */
    int pageIndex = 1;
    /**
     * Sent as CategoryName; starts as the first tab label so the first load matches the default
     * tab.
     */
    String categoryName = "全部";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myqishou);
        ButterKnife.bind(this);

        tabStrip = (SlidingTabStrip) this.findViewById(R.id.tabStrip);

        // The labels double as the category filter sent to the server, so renaming a tab changes
        // the request.
        tabs = new String[]{"全部", "待配送", "已配送"};
        tabStrip.setTabs(tabs);
        tabStrip.setOnTabClickListener(new SlidingTabStrip.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                categoryName = tabs[position];
                // Back to page 1 so the next response clears the previous category's rows instead
                // of appending to them.
                pageIndex = 1;
                loadData();//按所选分类重新加载
            }
        });

        ll_nodata = (LinearLayout) this.findViewById(R.id.ll_nodata);
        lvMyqishou.setPullRefreshEnable(true);
        lvMyqishou.setPullLoadEnable(true);
        lvMyqishou.setRefreshTime(CommonUtil.getNowString());
        lvMyqishou.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                lvMyqishou.setRefreshTime(CommonUtil.getNowString());
                isRefresh = true;
                pageIndex = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // Example: with page 1 loaded and more records left, pageIndex becomes 2 and the
                // response is appended.
                if (!isLoadEnd) {
                    isLoadMore = true;
                    pageIndex = pageIndex + 1;
                    loadData();
                } else {
                    lvMyqishou.noMoreLoad();
                }
            }

        });
        // Created before the first loadData, because onSuccess clears and fills this list.
        listData = new ArrayList<OrderInfo>();
        adapter = new MyQiShouAdapter(MyQishouActivity.this, listData);
        lvMyqishou.setAdapter(adapter);
        lvMyqishou.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one so that position 1 maps to listData index 0.
                OrderInfo order = listData.get(position - 1);
                Intent intent = new Intent(MyQishouActivity.this, MyQishouDetailActivity.class);
                intent.putExtra("OrderId", order.getOrderId());
                // Request code 1 is the value onActivityResult checks to reload.
                startActivityForResult(intent, 1);
            }
        });
        loadData();
    }

    /**
     * 加载数据
     */
    public void loadData() {

        // Each call creates and shows its own dialog, and both callbacks dismiss it.
        final CustomProgressDialog myDialog = CustomProgressDialog
                .createDialog(MyQishouActivity.this);
        myDialog.show();

        // Credentials are read again on every call; missing values are sent as empty strings.
        SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        String token = sp.getString("user_token", "");
        String account = sp.getString("user_account", "");
        HttpParams params = new HttpParams();
        params.put("Token", token);
        params.put("Mobile", account);
        params.put("CategoryName", categoryName);
        params.put("PageIndex", pageIndex + "");
        // Fixed page size; together with TotalRecord it decides when loading ends.
        params.put("PageSize", "20");
        KJHttp kjHttp = HttpUtil.getKJHttp();
        kjHttp.post(HttpUtil.URL + "/DM_MySendList", params,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        myDialog.dismiss();
                        try {
                            // Cleared before errorcode is checked, so a page-1 error reply also
                            // empties the list and brings up the no-data view.
                            if (pageIndex == 1) {
                                listData.clear();
                            }
                            JSONObject jsonObject = new JSONObject(t);
                            if (jsonObject.getString("errorcode").equals("0")) {
                                JSONArray items = jsonObject.getJSONArray("ReturnList");
                                for (int i = 0; i < items.length(); i++) {
                                    JSONObject item = items.getJSONObject(i);
                                    OrderInfo model = new OrderInfo();
                                    // getString throws when a key is missing, jumping to the
                                    // catch; rows added before that item stay in the list.
                                    model.setOrderId(item.getString("OrderId"));
                                    model.setOrderTitle(item.getString("Title"));
                                    model.setAddress(item.getString("Address"));
                                    model.setSendMoneys(item.getString("SendMoneys"));
                                    model.setShopName(item.getString("ShopName"));
                                    model.setShopAddress(item.getString("ShopAddress"));
                                    model.setTrueName(item.getString("TrueName"));
                                    model.setMobile(item.getString("Mobile"));
                                    model.setStatus(item.getString("OrderStatus"));
                                    listData.add(model);
                                }
                                // Example: TotalRecord 45 gives 20 rows after page 1 (more to
                                // load) and 45 after page 3, which ends loading.
                                if (jsonObject.getInt("TotalRecord") > listData.size()) {
                                    isLoadEnd = false;
                                } else {
                                    isLoadEnd = true;
                                    lvMyqishou.noMoreLoad();
                                }
                            } else {
                                Toast.makeText(MyQishouActivity.this, jsonObject.getString("errormsg"), Toast.LENGTH_SHORT).show();
                                // Rolls the page back so the next load-more asks for the same page
                                // again.
                                if (pageIndex > 1) pageIndex--;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(MyQishouActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        }
                        // Runs even after an exception, since the list may already have been
                        // cleared or partly filled.
                        adapter.notifyDataSetChanged();
                        if (isRefresh) {
                            lvMyqishou.stopRefresh();
                        }
                        if (isLoadMore) {
                            lvMyqishou.stopLoadMore();
                        }
                        // Pull-to-load is disabled while the list is empty, since there is nothing
                        // to page after.
                        if (listData.size() > 0) {
                            ll_nodata.setVisibility(View.GONE);
                            lvMyqishou.setPullLoadEnable(true);
                        } else {
                            lvMyqishou.setPullLoadEnable(false);
                            ll_nodata.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        if (isRefresh) {
                            lvMyqishou.stopRefresh();
                        }
                        if (isLoadMore) {
                            lvMyqishou.stopLoadMore();
                        }
                        // Same rollback as an error reply: a failed page 3 puts pageIndex back to
                        // 2.
                        if (pageIndex > 1) pageIndex--;
                        myDialog.dismiss();
                        Toast.makeText(MyQishouActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so any return from the detail screen reloads page 1.
        if (requestCode == 1) {
            pageIndex = 1;
            loadData();
        }
    }
}
