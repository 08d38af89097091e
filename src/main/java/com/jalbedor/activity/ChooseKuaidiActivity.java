/*
 * Lists express company names fetched from the server for one college and returns the tapped name
 * to the activity that started this one. onCreate binds the view, attaches an adapter over
 * listData, installs the click handler and only then calls loadData. The network callback appends
 * parsed names to that same listData and refreshes the adapter, so the list and adapter instances
 * must stay the ones created here.
 */
package com.jalbedor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalbedor.adapter.KuaidiAdapter;
import com.jalbedor.entity.KuaidiInfo;
import com.jalbedor.hoteljob.BaseActivity;
import com.jalbedor.hoteljob.R;
import com.jalbedor.utils.HttpUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class ChooseKuaidiActivity extends BaseActivity {
    @BindView(R.id.lv_kuaidi)
    ListView lv_kuaidi;
    KuaidiAdapter adapter;
    ArrayList<KuaidiInfo>listData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_kuaidi);
        ButterKnife.bind(this);
        // The list is created before the adapter because the adapter is built over this exact
        // list, and later appends rely on that shared reference.
        listData=new ArrayList<>();
        adapter=new KuaidiAdapter(this,listData);
        lv_kuaidi.setAdapter(adapter);
        lv_kuaidi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes listData directly, which matches the adapter's rows because
                // both share the list.
                KuaidiInfo model=listData.get(i);
                Intent intent=new Intent();
                intent.putExtra("Kuaidi",model.getName());
                // The chosen name goes back under extra "Kuaidi" with result code 2, then the
                // screen closes.
                setResult(2,intent);
                finish();
            }
        });
        loadData();
    }
    void loadData(){
        // The college name filters the server's list and comes from the launching intent's
        // "CollegeName" extra.
        String college=getIntent().getStringExtra("CollegeName");
        SharedPreferences sp=getSharedPreferences("userInfo",Context.MODE_PRIVATE);
        // Account and token are read from the "userInfo" preferences and default to empty strings
        // when nothing is stored.
        String mobile=sp.getString("user_account","");
        String token=sp.getString("user_token","");
        HttpParams params=new HttpParams();
        params.put("Token",token);
        params.put("Mobile",mobile);
        params.put("CollegeName",college);
        KJHttp kjHttp=HttpUtil.getKJHttp();
        kjHttp.post(HttpUtil.URL + "/DM_GetExpressList", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                try{
                    JSONObject jsonObject=new JSONObject(t);
                    // Only errorcode "0" fills the list; any other code leaves it empty with no
                    // message. Each ReturnList element adds one row from its ExpressName, so three
                    // elements give three rows.
                    if(jsonObject.getString("errorcode").equals("0")){
                        JSONArray items=jsonObject.getJSONArray("ReturnList");
                        for(int i=0;i<items.length();i++){
                            KuaidiInfo model=new KuaidiInfo();
                            model.setName(items.getJSONObject(i).getString("ExpressName"));
                            listData.add(model);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
}
