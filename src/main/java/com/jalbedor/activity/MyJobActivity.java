/*
 * Shows the signed-in user's job applications as a paged, pull-to-refresh list filtered by a tab
 * strip, and opens a job's detail screen when a row is tapped. onCreate wires the list, adapter,
 * tab strip and stored credentials, then calls loadData for the first page. Refresh, load-more and
 * tab clicks change pageIndex or flag and then call loadData again. loadData posts the
 * credentials, flag and page to the server and, on success, either rebuilds or extends listdData,
 * which the adapter displays. The isRefresh, isLoadMore and isLoadEnd fields carry paging state
 * from the list listener to the response callback.
 */
package com.jalbedor.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalbedor.adapter.MyJobAdapter;
import com.jalbedor.dialog.CustomProgressDialog;
import com.jalbedor.entity.JobInfo;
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

public class MyJobActivity extends BaseActivity {

    /**
     * token and mobile are read once in onCreate from the "userInfo" preferences, defaulting to ""
     * when absent, and are sent with every loadData request.
     */
    String token;
    String mobile;

    @BindView(R.id.tabStrip)
    SlidingTabStrip tabStrip;

    XListView lv_myjob;
    /**
     * Backing list shared with the adapter; loadData clears it for page 1 and appends to it
     * otherwise, then notifies the adapter.
     */
    ArrayList<JobInfo> listdData;

    MyJobAdapter adapter;
    private LinearLayout ll_nodata;

    //数据加载状态管理
    private boolean isLoadMore = false;
    private boolean isRefresh = false;
    /**
     * Set by each successful response by comparing TotalRecord with the rows held; while true, a
     * load-more gesture ends without a request.
     */
    private boolean isLoadEnd = false;

    /**
     * Index of the selected tab as a string, sent as Flag; "0" matches the first tab at start.
     */
    String flag="0";

    /**
     * One-based page number sent as PageIndex; page 1 means the response replaces the list instead
     * of extending it.
     */
    int pageIndex=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myjob);


        ButterKnife.bind(this);

        ll_nodata=(LinearLayout) findViewById(R.id.ll_nodata);
        lv_myjob=(XListView) findViewById(R.id.lv_myjob);

        lv_myjob.setPullRefreshEnable(true);
        lv_myjob.setPullLoadEnable(true);

        String nowTime= CommonUtil.getNowString();
        lv_myjob.setRefreshTime(nowTime);

        lv_myjob.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                String nowTime= CommonUtil.getNowString();
                lv_myjob.setRefreshTime(nowTime);

                isRefresh=true;
                // Resetting to page 1 makes onSuccess clear the list before adding rows, so
                // refreshed rows are not appended after the old ones.
                pageIndex=1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                if (!isLoadEnd) {
                    isLoadMore=true;
                    // The page is advanced before the request; onFailure steps it back, so a retry
                    // asks for the same page.
                    pageIndex=pageIndex+1;
                    loadData();
                } else {
                    // Nothing more to fetch, so no request is made.
                    lv_myjob.noMoreLoad();
                }
            }
        });

        listdData=new ArrayList<JobInfo>();
        // The adapter gets the same list instance, so changes made in loadData show after
        // notifyDataSetChanged.
        adapter=new MyJobAdapter(MyJobActivity.this,listdData);
        lv_myjob.setAdapter(adapter);

        lv_myjob.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                // The click position is shifted by one: the first job row arrives as pos 1 and
                // maps to index 0.
                JobInfo job=listdData.get(pos-1);

                Intent intent=new Intent(MyJobActivity.this, JobDetailActivity.class);
                // Only the job's id is passed; JobDetailActivity reads it from the "Id" extra.
                intent.putExtra("Id",job.getId());
                startActivity(intent);
            }
        });

        SharedPreferences sp = getSharedPreferences("userInfo", Activity.MODE_PRIVATE);

        token=sp.getString("user_token", "");
        mobile=sp.getString("user_account", "");

        tabStrip=(SlidingTabStrip)findViewById(R.id.tabStrip);

        // A tab's position becomes flag, e.g. tapping the third tab sends Flag "2".
        String[] tabs={"全部","待审核","进行中","已结束"};
        tabStrip.setTabs(tabs);
        tabStrip.setOnTabClickListener(new SlidingTabStrip.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                flag=position+"";
                // A tab change restarts at page 1 so rows for the new filter replace the old ones.
                pageIndex=1;
                loadData();
            }
        });

        loadData();

    }


    /**
     * Posts token, mobile, flag and pageIndex to GetMyApplyPost with a fixed page size of 20,
     * showing a progress dialog until the response or failure arrives; the fields are read at call
     * time, so callers set pageIndex and flag first.
     */
    void loadData() {

        final CustomProgressDialog myDialog = CustomProgressDialog.createDialog(this);
        myDialog.show();

        HttpParams params=new HttpParams();
        params.put("Token",token);
        params.put("Mobile",mobile);
        params.put("Flag",flag);
        params.put("PageIndex",""+pageIndex);
        params.put("PageSize","20");

        KJHttp kjHttp= HttpUtil.getKJHttp();
        kjHttp.post(HttpUtil.URL + "/GetMyApplyPost",params,new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                myDialog.dismiss();
                try {

                    // Clearing comes before parsing, so on page 1 old rows are dropped even if the
                    // response then fails to parse.
                    if(pageIndex==1) {
                        listdData.clear();
                    }

                    JSONObject jsonObject = new JSONObject(t);
                    int errorcode = jsonObject.getInt("errorcode");
                    // Only errorcode 0 adds rows; any other code leaves the list as it is and
                    // falls through to the UI updates below.
                    if(errorcode==0){
                        JSONArray items=jsonObject.getJSONArray("ReturnList");
                        for(int i=0;i<items.length();i++){
                            JobInfo job=new JobInfo();
                            JSONObject item=items.getJSONObject(i);

                            job.setPostName(item.getString("PostName"));
                            // Joins Price, the literal "元/" and PriceInfo, e.g. "80" and "天" give
                            // "80元/天".
                            job.setPrice(item.getString("Price")+"元/"+item.getString("PriceInfo"));
                            job.setDateInfo(item.getString("DateInfo"));
                            job.setCountyName(item.getString("CountyName"));
                            job.setJobCateName(item.getString("JobCateName"));
                            job.setStatusInfo(item.getString("StatuInfo"));
                            job.setStatus(item.getInt("StatusFlag"));
                            job.setId(item.getString("PostId"));
                            job.setApplyId(item.getString("ApplyId"));

                            listdData.add(job);
                        }

                        // More pages remain while the server total exceeds the rows held; e.g.
                        // TotalRecord 45 is still above 40 after page 2, and page 3 brings the
                        // count to 45, which ends paging.
                        if(jsonObject.getInt("TotalRecord")>listdData.size()){
                            isLoadEnd=false;
                        }else{
                            isLoadEnd=true;
                            lv_myjob.noMoreLoad();
                        }
                    }

                } catch (Exception e) {
                    // Parse errors are only logged; the adapter and pull-state updates below still
                    // run.
                    e.printStackTrace();
                }


                adapter.notifyDataSetChanged();
                if (isRefresh) {
                    lv_myjob.stopRefresh();
                }
                if (isLoadMore) {
                    lv_myjob.stopLoadMore();
                }

                // An empty list shows the no-data view and disables load-more; a non-empty list
                // hides it and re-enables load-more.
                if(listdData.size()>0){
                    ll_nodata.setVisibility(View.GONE);
                    lv_myjob.setPullLoadEnable(true);
                }else {
                    ll_nodata.setVisibility(View.VISIBLE);
                    lv_myjob.setPullLoadEnable(false);
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (isRefresh) {
                    lv_myjob.stopRefresh();
                }
                if (isLoadMore) {
                    lv_myjob.stopLoadMore();
                }
                // Undoes the increment from onLoadMore, e.g. a failed load of page 3 leaves
                // pageIndex at 2.
                if (pageIndex > 1) pageIndex--;
                myDialog.dismiss();
                Toast.makeText(MyJobActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });

    }

}
