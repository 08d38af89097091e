/*
 * Lists express categories fetched from the server and returns the tapped category name to the
 * starting activity. onCreate binds the view, wraps listData in an adapter, installs the click
 * handler and then calls loadData. The callback fills that same list from the response and
 * refreshes the adapter; unlike the success path, both a parse error and a request failure show a
 * toast.
 */
package com.jalbedor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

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

public class ChooseKuaidiCategoryActivity extends BaseActivity {
    @BindView(R.id.lv_kuaidi)
    ListView lv_kuaidi;
    KuaidiAdapter adapter;
    ArrayList<KuaidiInfo>listData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_kuaidicategory);
        ButterKnife.bind(this);
        listData=new ArrayList<>();
        adapter=new KuaidiAdapter(this,listData);
        lv_kuaidi.setAdapter(adapter);
        lv_kuaidi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i maps straight into listData, since the adapter displays that same
                // list.
                KuaidiInfo model=listData.get(i);
                Intent intent=new Intent();
                // The category goes back under extra "KuaidiCategory" with result code 2.
                intent.putExtra("KuaidiCategory",model.getName());
                setResult(2,intent);
                finish();
            }
        });
        loadData();
    }
    void loadData(){
        // The parameter set is empty: no token, mobile or other filter is sent for this request.
        HttpParams params=new HttpParams();
        KJHttp kjHttp=HttpUtil.getKJHttp();
        kjHttp.post(HttpUtil.URL + "/DM_GetExpressCategory", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                try{
                    JSONObject jsonObject=new JSONObject(t);
                    if(jsonObject.getString("errorcode").equals("0")){
                        JSONArray items=jsonObject.getJSONArray("ReturnList");
                        for(int i=0;i<items.length();i++){
                            KuaidiInfo model=new KuaidiInfo();
                            // Each category row takes the "SalaryCateName" value of its ReturnList
                            // element.
                            model.setName(items.getJSONObject(i).getString("SalaryCateName"));
                            listData.add(model);
                        }
                        // A non-zero errorcode skips this block silently, leaving the list empty
                        // without a toast.
                        adapter.notifyDataSetChanged();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // The adapter is refreshed here too, so rows parsed before the error still
                    // appear, followed by the failure toast.
                    adapter.notifyDataSetChanged();
                    Toast.makeText(ChooseKuaidiCategoryActivity.this, "数据加载失败!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // A failed request shows the same message and leaves the list unchanged.
                Toast.makeText(ChooseKuaidiCategoryActivity.this, "数据加载失败!", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
