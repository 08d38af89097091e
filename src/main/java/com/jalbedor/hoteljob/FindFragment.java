/*
 * Shows a paged, category-filtered feed of posts from the GetTalkList endpoint in a
 * pull-to-refresh list. onCreateView builds the view once and wires the tab strip, the list's
 * refresh and load-more callbacks and the publish button. Each of these leads into loadData. The
 * fields cate, pageIndex and the three flags are shared state: callers set them first, then
 * loadData sends them. Its callback reads them back to decide whether to clear the list, whether
 * more pages remain and which list spinner to stop. Login details are reread from the userInfo
 * preferences on each request.
 */
package com.jalbedor.hoteljob;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalbedor.activity.InforActivity;
import com.jalbedor.activity.LoginActivity;
import com.jalbedor.activity.PublishCricleActivity;
import com.jalbedor.adapter.CircleAdapter;
import com.jalbedor.dialog.CustomProgressDialog;
import com.jalbedor.entity.CircleInfo;
import com.jalbedor.entity.PictureInfo;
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

@SuppressLint("InflateParams")
public class FindFragment extends Fragment {

	// 分类 0:全部 1：开黑 2：喧途 3：告白 4：种草
	int cate = 0; 
	String token;
	String mobile;
	
	
	/**
	 * 1-based page number sent as PageIndex. A value of 1 makes the next successful reply replace
	 * the list instead of appending to it.
	 */
	int pageIndex = 1;
	int pageSize = 20;	
	
	
	private SlidingTabStrip tabStrip;
	private View rootView;
	ImageView iv_publish;	
	
	XListView lv_circle;
	CircleAdapter adapter;
	ArrayList<CircleInfo> listData;
	
	/**
	 * Set by the list callbacks so the reply knows which spinner to stop. isLoadEnd blocks
	 * load-more once the list holds TotalRecord items.
	 */
	private boolean isLoadMore=false;
	private boolean isRefresh=false;
	private boolean isLoadEnd = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The view is inflated and wired only once and then cached. Later calls return the same
		// view, so its list data and listeners are kept.
		if (rootView == null) {
		rootView = inflater.inflate(R.layout.fragment_find, null);
		tabStrip = (SlidingTabStrip) rootView.findViewById(R.id.tabStrip);
		iv_publish = (ImageView) rootView.findViewById(R.id.iv_publish);
		
		lv_circle = (XListView) rootView.findViewById(R.id.lv_circle);
		lv_circle.setPullRefreshEnable(true);
		lv_circle.setPullLoadEnable(true);
		lv_circle.setRefreshTime(CommonUtil.getNowString()); // 设置最新刷新时间
		lv_circle.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				lv_circle.setRefreshTime(CommonUtil.getNowString());
				isRefresh = true;
				pageIndex = 1;
				loadData();
			}

			@Override
			public void onLoadMore() {
				// The page is advanced before the request. If the request fails, onFailure steps
				// it back so the same page is asked for again.
				if(!isLoadEnd){
					isLoadMore = true;
					pageIndex = pageIndex + 1;
					loadData();
				}else{
					lv_circle.noMoreLoad();
				}
			}

		});

		SharedPreferences sp = getActivity().getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);		
		token = sp.getString("user_token", "");
		mobile = sp.getString("user_account", "");
		
		// An empty token opens the login screen, but the setup and the first load below still run.
		if(token.equals("")){
			Intent intent = new Intent(getContext(), LoginActivity.class);
			startActivity(intent);
		}
				
		
		String[] tabs = { "全部", "开黑", "喧途", "告白", "种草" };
		tabStrip.setTabs(tabs);
		tabStrip.setOnTabClickListener(new SlidingTabStrip.OnTabClickListener() {

			@Override
			public void onTabClick(int position) {
				// The tab position is sent directly as the category code, so the tab order must
				// match the server's numbering. Resetting to page 1 makes the reply replace the
				// list.
				cate = position;
				pageIndex = 1;
				loadData();
			}
		});
				
		listData = new ArrayList<CircleInfo>();
		
		adapter = new CircleAdapter(getActivity(), listData);
		lv_circle.setAdapter(adapter);
				
		iv_publish.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Preferences are reread on each tap because the user may have logged in or filled
				// in a nickname since the view was built.
				SharedPreferences sp = getActivity().getSharedPreferences("userInfo",
						Context.MODE_PRIVATE);		
				token = sp.getString("user_token", "");
				mobile = sp.getString("user_account", "");
				
				String nickname = sp.getString("user_name", "");
				
				if(token.equals("")){
					Intent intent = new Intent(getActivity(), LoginActivity.class);	
					startActivity(intent);
					
				}else{
					if(nickname.equals("")){
						Toast.makeText(getActivity(), "资料不全，请先完善个人资料", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(getActivity(), InforActivity.class);
						getActivity().startActivity(intent);
					}else{
						Intent intent = new Intent(getActivity(), PublishCricleActivity.class);	
						startActivityForResult(intent, 1);
					}
															
				}				
				
			}
		});
		
		loadData();
		
		} else {
			// A cached view still attached to an old parent must be detached, because adding a
			// view that already has a parent throws IllegalStateException.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}		
		return rootView;
	}
	
	/**
	 * 加载数据
	 */
	void loadData() {
		
		// A progress dialog is shown for each request and dismissed in both callbacks.
		final CustomProgressDialog myDialog = CustomProgressDialog
				.createDialog(getContext());
		
		myDialog.show();
		SharedPreferences sp = getActivity().getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);		
		token = sp.getString("user_token", "");
		mobile = sp.getString("user_account", "");
		
		HttpParams params = new HttpParams();
		params.put("Token", token);
		params.put("Mobile", mobile);
		params.put("Category", cate);// 分类 0:全部 1：开黑 2：喧途 3：告白 4：种草
		params.put("PageIndex", ""+pageIndex);
		params.put("PageSize", ""+pageSize);
		
		KJHttp kjHttp = HttpUtil.getKJHttp();
		kjHttp.post(HttpUtil.URL + "/GetTalkList", params,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						myDialog.dismiss();
						// Clearing happens before the reply is parsed. On page 1, even an error
						// reply or a parse failure leaves the list empty.
						if (pageIndex == 1) {
							listData.clear();
						}
						try {
							JSONObject jsonObject = new JSONObject(t);
							if (jsonObject.getString("errorcode").equals("0")) {
								JSONArray items = jsonObject.getJSONArray("ReturnList");
								for (int i = 0; i < items.length(); i++) {
									CircleInfo model = new CircleInfo();
									JSONObject item = items.getJSONObject(i);
									model.setId(item.getString("Id"));
									model.setTitel(item.getString("Title"));
									model.setLevel(item.getString("LeverlName"));
									model.setNickName(item.getString("NickName"));
									model.setImgs(item.getString("Imgs"));
									model.setSendDay(item.getString("SendDayInfo"));
									model.setRedNums(item.getString("ReadNums")+"阅读·"+item.getString("CommentNums")+"评论");
									
									// 图片
									ArrayList<PictureInfo> imgList = new ArrayList<PictureInfo>();
									// The list is attached before it is filled. The loop below
									// adds to the same object the model already holds.
									model.setImgList(imgList);
									JSONArray imgs = item.getJSONArray("TalkImgs");
									for(int j=0;j<imgs.length();j++){
										JSONObject jo = imgs.getJSONObject(j);										
										PictureInfo p = new PictureInfo();
										p.setPath(jo.getString("TalkImgs"));										
										imgList.add(p);										
									}
									
									listData.add(model);
								}
								
								int total = jsonObject.getInt("TotalRecord");
								// Example with TotalRecord 45 and pageSize 20: after page 1 the
								// list holds 20, and after page 2 it holds 40, both below 45, so
								// load-more stays on. Page 3 brings it to 45 and ends paging.
								if(total>listData.size()){
									isLoadEnd = false;
								}else{
									isLoadEnd = true;
									lv_circle.noMoreLoad();
								}

							} else {
								Toast.makeText(getActivity(),
										jsonObject.getString("errormsg"), Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {															
							e.printStackTrace();
							Toast.makeText(getActivity(), "数据加载失败!", Toast.LENGTH_LONG).show();
						}
						
						adapter.notifyDataSetChanged();
						
						if (isRefresh) {
							lv_circle.stopRefresh();
						}
						if (isLoadMore) {
							lv_circle.stopLoadMore();
						}
					}					
					

					@Override
					public void onFailure(int errorNo, String strMsg) {
						
						if (isRefresh) {
							lv_circle.stopRefresh();
						}
						if (isLoadMore) {
							lv_circle.stopLoadMore();
						}
						// Undoes the advance made in onLoadMore; for example, a failed page 3 puts
						// pageIndex back to 2. Page 1 is left alone.
						if (pageIndex > 1) pageIndex--;
						myDialog.dismiss();
						Toast.makeText(getActivity(), "数据加载失败!", Toast.LENGTH_LONG).show();						
					}
				});
	}

}
