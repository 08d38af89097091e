/*
 * Shows a paged list of check records for one apply id, fetched by POST to GetCheckList with the
 * token and mobile stored in the "userInfo" preferences. onCreate binds the views and wires the
 * add button to CardActivity with request code 1. It also sets up the pull-to-refresh and
 * load-more listeners, then loads the first page. loadData and its callbacks share pageIndex,
 * listData and the two refresh flags: page 1 replaces the list, later pages append to it, and
 * load-more stays enabled only while the server's TotalRecord exceeds the rows held. Returning
 * from CardActivity with result code 1 reloads from page 1.
 */
package com.jalbedor.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.jalbedor.adapter.CardListAdapter;
import com.jalbedor.dialog.CustomProgressDialog;
import com.jalbedor.entity.JobInfo;
import com.jalbedor.hoteljob.BaseActivity;
import com.jalbedor.hoteljob.R;
import com.jalbedor.utils.HttpUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class CardListActivity extends BaseActivity {

    @BindView(R.id.lv_cardlist)
    ListView lv_cardlist;

    @BindView(R.id.iv_add)
    ImageView ivAdd;

    ArrayList<JobInfo> listData;
    CardListAdapter adapter;
    String token;
    String mobile;
    MaterialRefreshLayout material;
    boolean isRefresh;
    boolean isLoadMore;
    /**
     * pageIndex is 1-based: pull-to-refresh resets it to 1, load-more raises it before the
     * request, and a failed request steps it back so the same page is asked for again.
     */
    int pageIndex=1;
    int pageSize=20;
    /**
     * Read from the "ApplyId" intent extra, then sent with every request and forwarded to
     * CardActivity.
     */
    String applyId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_list);
        ButterKnife.bind(this);

        // Token and mobile are read once here and fall back to an empty string when nothing is
        // stored.
        SharedPreferences sp=getSharedPreferences("userInfo",MODE_PRIVATE);
        token=sp.getString("user_token","");
        mobile=sp.getString("user_account","");
        applyId=getIntent().getStringExtra("ApplyId");
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it=new Intent(CardListActivity.this,CardActivity.class);
                it.putExtra("ApplyId",applyId);
                // Request code 1 is the one onActivityResult checks before reloading.
                startActivityForResult(it,1);
            }
        });
        material=(MaterialRefreshLayout)findViewById(R.id.refresh);
        material.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                isRefresh=true;
                pageIndex=1;
                loadData();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                isLoadMore=true;
                // Raised before loadData so the request asks for the next page, e.g. going from 1
                // to 2 with pageSize 20 asks for records 21 to 40.
                pageIndex+=1;
                loadData();
            }
        });

        listData=new ArrayList<>();
        adapter=new CardListAdapter(CardListActivity.this,listData);
        lv_cardlist.setAdapter(adapter);
        loadData();
    }

    void loadData(){
        // Each call makes its own progress dialog, and both callbacks dismiss it.
        final CustomProgressDialog myDialog=CustomProgressDialog.createDialog(CardListActivity.this);
        myDialog.show();
        HttpParams params=new HttpParams();
        params.put("ApplyId", applyId);
        params.put("Token", token);
        params.put("Mobile", mobile);
        params.put("PageIndex",""+pageIndex);
        params.put("PageSize",""+pageSize);
        KJHttp kjHttp= HttpUtil.getKJHttp();
        kjHttp.post(HttpUtil.URL+"/GetCheckList", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                myDialog.dismiss();
                // The clear happens only once the response arrives, so old rows stay visible
                // during a refresh; pages after the first are appended.
                if(pageIndex==1){
                    listData.clear();
                }
                try {
                    JSONObject jsonObject=new JSONObject(t);
                    if (jsonObject.getString("errorcode").equals("0")) {

                        JSONArray items=jsonObject.getJSONArray("ReturnList");
                        for (int i=0;i<items.length();i++){
                            JobInfo job=new JobInfo();
                            JSONObject item=items.getJSONObject(i);
                            job.setId(item.getString("CheckId"));
                            job.setPostName(item.getString("PostName"));
                            job.setStatusRemarks(item.getString("ExlamRemarks"));
                            // The amount is shown as text with a yen sign in front.
                            job.setPrice("￥"+item.getString("Moneys"));
                            job.setCheckTime(item.getString("CheckTime"));
                            job.setStatusInfo(item.getString("ExlamStatus"));
                            job.setStatus(item.getInt("ExlamStatusCode"));
                            listData.add(job);
                        }
                        // Example: TotalRecord 45 and two pages of 20 loaded gives 45 > 40, so
                        // load-more stays on; the third page brings the count to 45 and turns it
                        // off.
                        if(jsonObject.getInt("TotalRecord")>listData.size()){
                            material.setLoadMore(true);
                        }
                        else{
                            material.setLoadMore(false);
                        }
                    } else {
                        // Any errorcode other than the string "0" shows the server's errormsg and
                        // adds no rows.
                        Toast.makeText(CardListActivity.this,jsonObject.getString("errormsg"),Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(CardListActivity.this,"网络异常",Toast.LENGTH_LONG).show();
                }
                // Runs on every success path, so a page-1 clear followed by an error still shows
                // the list as empty.
                adapter.notifyDataSetChanged();
                // Ends whichever indicator the listener started, since loadData is also called
                // without either gesture.
                if(isRefresh){
                    material.finishRefresh();
                }
                if(isLoadMore){
                    material.finishRefreshLoadMore();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if(isRefresh){
                    material.finishRefresh();
                }
                if(isLoadMore){
                    material.finishRefreshLoadMore();
                }
                // Undoes the load-more increment; page 1 is never lowered below 1.
                if(pageIndex>1) pageIndex--;
                myDialog.dismiss();
                Toast.makeText(CardListActivity.this,"网络异常",Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 for request code 1 triggers a reload from the first page.
        if(requestCode==1&&resultCode==1){
            pageIndex=1;
            loadData();
        }
    }
}
