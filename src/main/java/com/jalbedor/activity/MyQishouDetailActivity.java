/*
 * Shows one delivery order's details and lets the rider confirm delivery or cancel it. onCreate
 * reads the OrderId extra, then loadDetail posts it with the stored token and account and fills
 * the text views and, for non-express orders, the food list. okOrder and cancelOrder post the same
 * three parameters to their own endpoints; on errorcode 0 they set result code 1 and finish, and
 * errorcode 1000 opens the login screen instead. orderId, set in onCreate before any request, is
 * the only state the three requests share.
 */
package com.jalbedor.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalbedor.adapter.QiShouFoodAdapter;
import com.jalbedor.dialog.CustomProgressDialog;
import com.jalbedor.entity.OrderInfo;
import com.jalbedor.hoteljob.BaseActivity;
import com.jalbedor.hoteljob.R;
import com.jalbedor.utils.HttpUtil;
import com.jalbedor.views.CustomListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 骑手配送订单详情
 */
public class MyQishouDetailActivity extends BaseActivity {
    /**
     * These views are filled only from a successful detail reply.
     */
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_shopname)
    TextView tvShopname;
    @BindView(R.id.tv_memo)
    TextView tvMemo;
    @BindView(R.id.tv_contacter)
    TextView tvContacter;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.lvFood)
    CustomListView lvFood;
    /**
     * Both action buttons are hidden once the reply's status is the delivered label.
     */
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    /**
     * Hidden for express orders, whose replies are not read for a food list.
     */
    @BindView(R.id.layout_category)
    LinearLayout layoutCategory;

    private QiShouFoodAdapter adapter;
    /**
     * Food lines reuse OrderInfo: the count goes in orderNum, the price in orderAmount and the
     * name in orderTitle.
     */
    private ArrayList<OrderInfo> listData;

    /**
     * Taken from the OrderId extra that the list screen puts on the intent; it is sent with all
     * three requests.
     */
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myqishou_detail);
        ButterKnife.bind(this);
        // Read before loadDetail, which sends it with the request.
        orderId = getIntent().getStringExtra("OrderId");
        listData = new ArrayList<OrderInfo>();
        adapter = new QiShouFoodAdapter(MyQishouDetailActivity.this, listData);
        lvFood.setAdapter(adapter);
        loadDetail();
    }

    /**
     * Picks the action by view id; clicks from any other view do nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                okOrder();
                break;
            case R.id.btn_cancel:
                cancelOrder();
                break;
        }
    }

    /**
     * Posts the order id with the stored credentials and fills the screen from the reply; listData
     * is only appended to, and this runs once per onCreate.
     */
    void loadDetail() {
        final CustomProgressDialog myDialog = CustomProgressDialog.createDialog(MyQishouDetailActivity.this);
        myDialog.show();

        SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        String mobile = sp.getString("user_account", "");
        String token = sp.getString("user_token", "");
        HttpParams params = new HttpParams();
        params.put("Mobile", mobile);
        params.put("Token", token);
        params.put("OrderId", orderId);
        KJHttp kjHttp = HttpUtil.getKJHttp();
        kjHttp.post(HttpUtil.URL + "/DM_RiderGetOrderDetail", params,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        // Writes the raw reply to the debug log.
                        Log.d("krx", t);
                        try {
                            JSONObject jsonObject = new JSONObject(t);
                            // getInt also accepts a numeric string, so errorcode may arrive as
                            // either a number or text.
                            int errorcode = jsonObject.getInt("errorcode");
                            if (errorcode == 0) {
                                tvType.setText(jsonObject.getString("Category"));
                                tvName.setText(jsonObject.getString("Title"));
                                tvShopname.setText(jsonObject.getString("ShopAddress"));
                                tvMemo.setText(jsonObject.getString("BuyerMsgs"));
                                tvContacter.setText(jsonObject.getString("TrueName"));
                                tvPhone.setText(jsonObject.getString("Mobile"));
                                tvAddress.setText(jsonObject.getString("Address"));
                                tvAmount.setText(jsonObject.getString("SendMoneys"));
                                tvStatus.setText(jsonObject.getString("OrderStatus"));


                                // Trimmed before comparing, so surrounding spaces in the status
                                // still match the delivered label.
                                if (jsonObject.getString("OrderStatus").trim().equals("已配送")) {
                                    btnOk.setVisibility(View.GONE);
                                    btnCancel.setVisibility(View.GONE);
                                }
                                // The category text decides between hiding the food section and
                                // reading FoodList.
                                if (jsonObject.getString("Category").equals("快递")) {
                                    layoutCategory.setVisibility(View.GONE);
                                } else {
                                    // getJSONArray throws when FoodList is missing, which lands in
                                    // the catch and shows the network error toast.
                                    JSONArray items = jsonObject.getJSONArray("FoodList");
                                    for (int i = 0; i < items.length(); i++) {
                                        JSONObject jo = items.getJSONObject(i);
                                        OrderInfo order = new OrderInfo();
                                        order.setOrderNum(jo.getString("Nums"));
                                        order.setOrderAmount(jo.getString("Price"));
                                        order.setOrderTitle(jo.getString("FoodName"));
                                        listData.add(order);
                                    }
                                    // Called after the loop, so the adapter is refreshed once for
                                    // all food rows.
                                    adapter.notifyDataSetChanged();
                                }


                            } else {
                                Toast.makeText(MyQishouDetailActivity.this, jsonObject.getString("errormsg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Refreshes the adapter in the catch too, so food rows parsed before a
                            // failure still show.
                            adapter.notifyDataSetChanged();
                            Toast.makeText(MyQishouDetailActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        }
                        // Dismissed after either branch of the try; onFailure dismisses on its own
                        // path.
                        myDialog.dismiss();
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        myDialog.dismiss();
                        Toast.makeText(MyQishouDetailActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Confirms delivery without showing a progress dialog; the result arrives only through
     * onSuccess.
     */
    void okOrder() {
        SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        String token = sp.getString("user_token", "");
        String account = sp.getString("user_account", "");
        HttpParams params = new HttpParams();
        params.put("Token", token);
        params.put("Mobile", account);
        params.put("OrderId", orderId);

        KJHttp kjHttp = HttpUtil.getKJHttp();
        kjHttp.post(HttpUtil.URL + "/DM_ConfirmOrder", params,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        try {
                            JSONObject jsonObject = new JSONObject(t);
                            int errorcode = jsonObject.getInt("errorcode");
                            if (errorcode == 0) {
                                Toast.makeText(MyQishouDetailActivity.this, "确认送达成功", Toast.LENGTH_SHORT).show();
                                // Result code 1 set before finishing; the list screen reloads its
                                // first page on return.
                                setResult(1);
                                finish();
                            } else if (errorcode == 1000) {
                                Toast.makeText(MyQishouDetailActivity.this, "登录状态已失效，请重新登录", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(MyQishouDetailActivity.this, LoginActivity.class);
                                startActivity(intent);
                            } else {
                                // Any other errorcode shows the server's errormsg and keeps the
                                // screen open so the rider can retry.
                                Toast.makeText(MyQishouDetailActivity.this, jsonObject.getString("errormsg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(MyQishouDetailActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Same request and reply handling as okOrder; only the endpoint and the success message
     * differ.
     */
    void cancelOrder() {
        SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        String token = sp.getString("user_token", "");
        String account = sp.getString("user_account", "");
        HttpParams params = new HttpParams();
        params.put("Token", token);
        params.put("Mobile", account);
        params.put("OrderId", orderId);

        KJHttp kjHttp = HttpUtil.getKJHttp();
        kjHttp.post(HttpUtil.URL + "/DM_CancelOrder", params,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        try {
                            JSONObject jsonObject = new JSONObject(t);
                            int errorcode = jsonObject.getInt("errorcode");
                            if (errorcode == 0) {
                                Toast.makeText(MyQishouDetailActivity.this, "取消订单成功", Toast.LENGTH_SHORT).show();
                                // Same result code as a confirmed delivery, so the list reloads
                                // either way.
                                setResult(1);
                                finish();
                            } else if (errorcode == 1000) {
                                Toast.makeText(MyQishouDetailActivity.this, "登录状态已失效，请重新登录", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(MyQishouDetailActivity.this, LoginActivity.class);
                                startActivity(intent);
                            } else {
                                Toast.makeText(MyQishouDetailActivity.this, jsonObject.getString("errormsg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(MyQishouDetailActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

}
