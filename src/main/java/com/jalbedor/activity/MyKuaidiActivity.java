/*
 * Lists the user's express orders in pages filtered by a tab strip and lets the user pay for an
 * order from its row. loadData posts the stored token and mobile with the selected category name
 * and pageIndex, then replaces or extends listData for the adapter. Refresh, load-more and tab
 * clicks adjust pageIndex or categoryName before calling loadData. The adapter's pay callback
 * posts the order id to DM_Express_Pay; when the server answers with a payment string, PayTask
 * runs on a worker thread and its result comes back through mHanlder on the main thread. A
 * confirmed payment, or an order settled without payment, reloads page 1.
 */
package com.jalbedor.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.jalbedor.adapter.MyKuaidiAdapter;
import com.jalbedor.dialog.ConfirmAlertDialog;
import com.jalbedor.dialog.CustomProgressDialog;
import com.jalbedor.entity.OrderInfo;
import com.jalbedor.hoteljob.BaseActivity;
import com.jalbedor.hoteljob.R;
import com.jalbedor.utils.CommonUtil;
import com.jalbedor.utils.HttpUtil;
import com.jalbedor.utils.PayResult;
import com.jalbedor.views.SlidingTabStrip;
import com.jalbedor.xlistview.XListView;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class MyKuaidiActivity extends BaseActivity {

    @BindView(R.id.lv_mykuaidi)
    XListView lvMykuaidi;

    /**
     * Shared with the adapter; loadData clears it for page 1 and appends to it otherwise.
     */
    private ArrayList<OrderInfo> listData;

    private MyKuaidiAdapter adapter;

    @BindView(R.id.tabStrip)
    SlidingTabStrip tabStrip;

    private LinearLayout ll_nodata;

    //数据加载状态管理
    private boolean isLoadMore = false;
    private boolean isRefresh = false;
    /**
     * Set on each successful response by comparing TotalRecord with the rows held; while true,
     * load-more makes no request.
     */
    private boolean isLoadEnd = false;


    /**
     * One-based page number sent as PageIndex; page 1 replaces the list.
     */
    int pageIndex=1;

    String[] tabs;

    /**
     * Sent as CategoryName; holds the selected tab's label rather than its index, starting with
     * the first label.
     */
    String categoryName="全部";

    /**
     * Value of Message.what that marks a payment result, so the handler can tell these messages
     * apart.
     */
    private static final int SDK_PAY_FLAG = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mykuaidi);

        // Assigns tabStrip and lvMykuaidi, so it must run before either is used below.
        ButterKnife.bind(this);

        ll_nodata=(LinearLayout) findViewById(R.id.ll_nodata);

        tabs=new String[]{"全部","待付款","配送中"};

        tabStrip.setTabs(tabs);
        tabStrip.setOnTabClickListener(new SlidingTabStrip.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                // The tab's label itself becomes the filter, e.g. the second tab sends "待付款".
                categoryName=tabs[position];
                pageIndex = 1;
                loadData();
            }
        });

        lvMykuaidi.setPullRefreshEnable(true);
        lvMykuaidi.setPullLoadEnable(true);

        String nowTime= CommonUtil.getNowString();
        lvMykuaidi.setRefreshTime(nowTime);

        lvMykuaidi.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                String nowTime= CommonUtil.getNowString();
                lvMykuaidi.setRefreshTime(nowTime);

                isRefresh = true;
                // Page 1 makes onSuccess clear the list before adding rows.
                pageIndex = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                if (!isLoadEnd) {
                    isLoadMore = true;
                    // Advanced before the request; onFailure steps it back on error.
                    pageIndex += 1;
                    loadData();
                } else {
                    lvMykuaidi.noMoreLoad();
                }
            }
        });

        listData=new ArrayList<OrderInfo>();
        // The pay callback gets a row position and starts payment for that order.
        adapter=new MyKuaidiAdapter(MyKuaidiActivity.this,listData,new MyKuaidiAdapter.BuyPayClickListener() {
            @Override
            public void onPayClick(int pos) {

                SharedPreferences sp = getSharedPreferences("userInfo", Activity.MODE_PRIVATE);

                // Credentials are read from preferences again on each pay click rather than kept
                // in fields.
                final String token=sp.getString("user_token", "");
                final String moblie=sp.getString("user_account", "");

                // pos is used directly as the index into listData.
                final OrderInfo order=listData.get(pos);

                final CustomProgressDialog myDialog = CustomProgressDialog.createDialog(MyKuaidiActivity.this);
                myDialog.show();

                HttpParams params=new HttpParams();
                params.put("Token",token);
                params.put("Mobile",moblie);
                params.put("ExpressId",order.getOrderId());

                KJHttp kjHttp= HttpUtil.getKJHttp();
                kjHttp.post(HttpUtil.URL + "/DM_Express_Pay",params,new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        myDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(t);
                            int errorcode = jsonObject.getInt("errorcode");
                            // errorcode 0 means the order went through without a payment step, so
                            // page 1 is reloaded to show its new status.
                            if (errorcode == 0) {
                                Toast.makeText(MyKuaidiActivity.this,"下单成功", Toast.LENGTH_SHORT).show();

                                pageIndex=1;
                                loadData();
                            } else if (errorcode == 1) {
                                // For errorcode 1, errormsg carries the payment order string
                                // rather than a message, and it is passed unchanged to payV2.
                                final String payString= jsonObject.getString("errormsg");

                                Runnable payRunnable = new Runnable() {

                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(MyKuaidiActivity.this);
                                        // payV2 returns its result map only when the payment flow
                                        // ends, which is why it runs on payThread and not on the
                                        // main thread.
                                        Map<String, String> result = alipay.payV2(payString, true);

                                        Message msg = new Message();
                                        msg.what = SDK_PAY_FLAG;
                                        msg.obj = result;
                                        // The result is handed to mHanlder so the dialog or toast
                                        // is shown on the main thread.
                                        mHanlder.sendMessage(msg);
                                    }
                                };
                                // 必须异步调用
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            } else {
                                // Any other code shows the server's errormsg text.
                                Toast.makeText(MyKuaidiActivity.this, jsonObject.getString("errormsg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A response that cannot be parsed gets the same toast as a network
                            // failure.
                            Toast.makeText(MyKuaidiActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        myDialog.dismiss();
                        Toast.makeText(MyKuaidiActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });
        lvMykuaidi.setAdapter(adapter);

        loadData();
    }


    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there;
     * only SDK_PAY_FLAG messages are acted on.
     */
    Handler mHanlder = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg)
        {
            switch(msg.what){
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by payV2, from which PayResult reads the status.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        new ConfirmAlertDialog(MyKuaidiActivity.this).setTitleText("提示")
                                .setContentText("支付成功")
                                .setConfirmText("确定")
                                .setConfirmClickListener(new ConfirmAlertDialog.OnConfirmClickListener() {

                            @Override
                            public void onClick(ConfirmAlertDialog sDialog) {
                                // After the user confirms, page 1 is reloaded so the paid order
                                // shows its new status.
                                pageIndex=1;
                                loadData();
                                sDialog.dismiss();
                            }
                        }).show();
                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        Toast.makeText(MyKuaidiActivity.this, "支付失败",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }

        }
    };


    /**
     * Reads credentials from preferences on each call, then posts them with categoryName,
     * pageIndex and a page size of 20 to DM_MyExpress, with a progress dialog shown until the
     * response or failure arrives.
     */
    public void loadData() {

        SharedPreferences sp = getSharedPreferences("userInfo", Activity.MODE_PRIVATE);

        final String token=sp.getString("user_token", "");
        final String moblie=sp.getString("user_account", "");

        final CustomProgressDialog myDialog = CustomProgressDialog.createDialog(MyKuaidiActivity.this);
        myDialog.show();

        HttpParams params=new HttpParams();
        params.put("Token",token);
        params.put("Mobile",moblie);
        params.put("CategoryName",categoryName);
        params.put("PageIndex",pageIndex+"");
        params.put("PageSize","20");

        KJHttp kjHttp= HttpUtil.getKJHttp();
        kjHttp.post(HttpUtil.URL + "/DM_MyExpress",params,new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                myDialog.dismiss();
                try {
                    // Cleared before parsing, so on page 1 old rows are dropped even if the
                    // response fails to parse.
                    if(pageIndex==1){
                        listData.clear();
                    }

                    JSONObject jsonObject = new JSONObject(t);
                    // errorcode is read as a string and compared with "0"; any other value adds no
                    // rows.
                    String errorcode = jsonObject.getString("errorcode");

                    if(errorcode.equals("0")) {
                        JSONArray items = jsonObject.getJSONArray("ReturnList");


                        for (int i = 0; i < items.length(); i++) {
                            JSONObject item=items.getJSONObject(i);


                            OrderInfo model=new OrderInfo();

                            model.setOrderId(item.getString("OrderId"));
                            model.setOrderDate(item.getString("AddDate"));
                            model.setOrderTitle(item.getString("Title"));
                            model.setShopName(item.getString("ShopName"));
                            model.setShopAddress(item.getString("ShopAddress"));
                            model.setStatus(item.getString("OrderStatus"));
                            model.setSendMoneys(item.getString("SendMoneys"));
                            // If a row has no StatusCode, or any key read above is missing, a
                            // JSONException ends the loop; rows already added stay in the list.
                            model.setStatusCode(item.getInt("StatusCode"));
                            model.setOrderType(item.getString("ExpressStyle"));
                            model.setTrueName(item.getString("SendTrueName"));
                            model.setMobile(item.getString("SendMobile"));

                            listData.add(model);
                        }


                        // e.g. TotalRecord 25 with 20 rows held leaves paging open; the next page
                        // brings 25 rows and ends it.
                        if(jsonObject.getInt("TotalRecord")>listData.size()){
                            isLoadEnd=false;
                        }else{
                            isLoadEnd=true;

                            lvMykuaidi.noMoreLoad();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse failures show the network toast, but the adapter and pull-state
                    // updates below still run.
                    Toast.makeText(MyKuaidiActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }

                adapter.notifyDataSetChanged();
                if (isRefresh) {
                    lvMykuaidi.stopRefresh();
                }
                if (isLoadMore) {
                    lvMykuaidi.stopLoadMore();
                }

                // An empty list disables load-more and shows the no-data view; otherwise load-more
                // is re-enabled and the view hidden.
                if (listData.size() > 0) {
                    lvMykuaidi.setPullLoadEnable(true);

                    ll_nodata.setVisibility(View.GONE);
                } else {
                    lvMykuaidi.setPullLoadEnable(false);

                    ll_nodata.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (isRefresh) {
                    lvMykuaidi.stopRefresh();
                }
                if (isLoadMore) {
                    lvMykuaidi.stopLoadMore();
                }
                // Undoes the load-more increment, so the next attempt asks for the same page.
                if (pageIndex > 1) pageIndex--;

                myDialog.dismiss();
                Toast.makeText(MyKuaidiActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });


    }
}
