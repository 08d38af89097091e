/*
 * Shows the signed-in user's delivery addresses and lets them delete one or open the screen that
 * adds a new one. The stored account and token from the "userInfo" preferences go with every
 * request. loadData refetches the whole list on each onResume, so an address added elsewhere
 * appears on return. The adapter and this activity share listData: loadData replaces its contents,
 * deleteAddress removes one entry, and each change is followed by notifyDataSetChanged so the
 * ListView redraws.
 */
package com.jalbedor.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.jalbedor.adapter.AddressAdapter;
import com.jalbedor.dialog.CustomProgressDialog;
import com.jalbedor.entity.AddressInfo;
import com.jalbedor.hoteljob.BaseActivity;
import com.jalbedor.hoteljob.R;
import com.jalbedor.utils.CommonUtil;
import com.jalbedor.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class AddressListActivity extends BaseActivity {
    private ListView listView;
    private List<AddressInfo> listData = new ArrayList<AddressInfo>();
    private AddressAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        // The adapter gets the same list instance that loadData and deleteAddress change, plus the
        // row click listener, so rows can call back into deleteAddress.
        adapter=new AddressAdapter(this,listData,addressItemsOnClick);
        listView=(ListView)findViewById(R.id.listview);
        listView.setAdapter(adapter);
    }

    public void loadData() {
        final CustomProgressDialog myDialog = CustomProgressDialog.createDialog(this);
        myDialog.show();
        //获取用户账号和令牌
        SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        String mobile = sp.getString("user_account", "");
        String token = sp.getString("user_token", "");
        HttpParams params = new HttpParams();
        params.put("Token", token);
        params.put("Mobile", mobile);
        KJHttp kjHttp = HttpUtil.getKJHttp();
        kjHttp.post(HttpUtil.URL + "/DM_GetReceAddressList", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                myDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    // errorcode is compared as the string "0" here. Any other value keeps the
                    // previous rows and shows the server's errormsg.
                    if (jsonObject.getString("errorcode").equals("0")) {
                        // The list is cleared only after a successful reply, so a failed load
                        // never blanks rows already shown.
                        listData.clear();
                        JSONArray items = jsonObject.getJSONArray("ReturnList");
                        for (int i = 0; i < items.length(); i++) {
                            JSONObject item = items.getJSONObject(i);
                            AddressInfo address = new AddressInfo();
                            address.setAddressId(item.getString("Id"));
                            address.setName(item.getString("TrueName"));
                            address.setPhone(item.getString("Mobile"));
                            address.setAddress(item.getString("DetailAddress"));
                            address.setCollege(item.getString("CollegeName"));
                            // IsDefault is read as an int. A missing or non-numeric field throws,
                            // which ends the loop with only the earlier rows added.
                            address.setIsDefault(item.getInt("IsDefault"));
                            listData.add(address);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(AddressListActivity.this, jsonObject.getString("errormsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs even after a parse exception, so rows added before the failure are
                // still drawn.
                adapter.notifyDataSetChanged();
            }
            @Override
            public void onFailure(int errorNo, String strMsg) {
                myDialog.dismiss();
                Toast.makeText(AddressListActivity.this, "网络异常", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 列表项按钮点击：删除按钮的tag为所在位置
     */
    private View.OnClickListener addressItemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            Button btn=(Button)v;
            // Each delete button carries its row position as its tag, which is parsed back to an
            // index here.
            String pos=btn.getTag().toString();
            switch (v.getId()) {
                case R.id.btnDelete:
                    int positon=Integer.parseInt(pos);
                    deleteAddress(positon);
                    break;
            }
        }
    };

    /**
     * 删除地址
     */
    public void deleteAddress(final int position){
        // The entry object is captured now and later removed by identity rather than by index. If
        // the list is reloaded or shifted while the request is pending, the correct row is still
        // removed or nothing is.
        final AddressInfo address = listData.get(position);
        HttpParams params = new HttpParams();
        SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        String mobile = sp.getString("user_account", "");
        String token = sp.getString("user_token", "");
        params.put("Mobile", mobile);
        params.put("Token", token);
        params.put("AddressId", address.getAddressId());
        KJHttp kjHttp = HttpUtil.getKJHttp();
        kjHttp.post(HttpUtil.URL + "/DM_DelAddress", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    // Unlike loadData, errorcode is read as an int here. A non-numeric value
                    // throws and is only logged, leaving the list unchanged.
                    int errorcode = jsonObject.getInt("errorcode");
                    if (errorcode == 0) {
                        Toast.makeText(AddressListActivity.this, "删除成功！", Toast.LENGTH_SHORT).show();
                        listData.remove(address);
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(AddressListActivity.this, jsonObject.getString("errormsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Public so a layout can bind it as a click handler. It ignores taps that
     * CommonUtil.isFastDoubleClick rejects, so a double tap opens only one add screen.
     */
    public void onClick(View v){
        if (!CommonUtil.isFastDoubleClick()) {
            switch (v.getId()){
                case R.id.btnAddAddress:
                    Intent intent=new Intent(this,AddressAddActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate refreshes the list after returning from
        // AddressAddActivity.
        loadData();
    }
}
