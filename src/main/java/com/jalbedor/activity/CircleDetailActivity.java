/*
 * Shows one talk post, chosen by the "Id" intent extra, with its header fields, author avatar, a
 * vertical strip of post images that open a full-screen pager, and a paged reply list with
 * pull-to-refresh and load-more. onCreate wires the adapter over listData, the reply popup and the
 * refresh listener, then starts loadData and loadComment, which run side by side with their own
 * progress dialogs. Every request posts the token and account stored in the "userInfo" preferences
 * together with the talk Id. The pageIndex, isRefresh and isLoadMore fields are shared between the
 * refresh listener and loadComment's callbacks, and replyComment resets pageIndex to 1 and reloads
 * the list after a successful post.
 */
package com.jalbedor.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.jalbedor.adapter.ReplyAdapter;
import com.jalbedor.dialog.CustomProgressDialog;
import com.jalbedor.entity.PictureInfo;
import com.jalbedor.entity.ReplyInfo;
import com.jalbedor.hoteljob.BaseActivity;
import com.jalbedor.hoteljob.R;
import com.jalbedor.popwindow.CircleReplyPopWindow;
import com.jalbedor.utils.HttpUtil;
import com.jalbedor.views.CustomListView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class CircleDetailActivity extends BaseActivity {
    @BindView(R.id.tv_comment_num)
    TextView tvCommentNum;
    @BindView(R.id.tv_read_num)
    TextView tvReadNum;
    @BindView(R.id.tv_catename)
    TextView tvCatename;
    //头像
    @BindView(R.id.iv_circle)
    RoundedImageView ivCircle;
    @BindView(R.id.tv_circle_name)
    TextView tvCircleName;
    @BindView(R.id.tv_circle_level)
    TextView tvCircleLevel;
    @BindView(R.id.lv_img)
    LinearLayout lvImg;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.login_form)
    ScrollView loginForm;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.lv_list)
    CustomListView lvList;
    @BindView(R.id.refresh)
    MaterialRefreshLayout refresh;
    @BindView(R.id.ll_reply)
    LinearLayout llReply;
    /**
     * Image paths in the same order as the ImageViews added to lvImg, so each view's tag is also
     * its index into this list.
     */
    ArrayList<PictureInfo> imgList = new ArrayList<>();
    private String Id;
    /**
     * The adapter keeps this same list instance, so it is only changed in place and followed by
     * notifyDataSetChanged; assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<ReplyInfo> listData;
    private ReplyAdapter adapter;
    private CircleReplyPopWindow popWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_detail);
        ButterKnife.bind(this);
        Id = getIntent().getStringExtra("Id");
        listData = new ArrayList<>();
        adapter = new ReplyAdapter(this, listData);
        lvList.setAdapter(adapter);
        // An empty reply shows a toast and leaves the popup open; any other text, including only
        // spaces, closes the popup and is posted.
        popWindow = new CircleReplyPopWindow(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popWindow.getContent().equals("")) {
                    Toast.makeText(CircleDetailActivity.this, "回复内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    popWindow.dismiss();
                    replyComment(popWindow.getContent());
                }
            }
        });
        refresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // isRefresh tells loadComment's callbacks to stop the pull-down animation, and
                // page 1 makes the success handler clear listData before appending.
                isRefresh = true;
                pageIndex = 1;
                loadComment();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                isLoadMore = true;
                // If this page fails, onFailure steps pageIndex back, for example from 2 to 1, so
                // the next load-more asks for the same page again.
                pageIndex++;
                loadComment();
            }
        });
        llReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is anchored to the lvMain view, centred at the bottom of the screen.
                popWindow.showAtLocation(findViewById(R.id.lvMain),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        // Both loads start here with isRefresh and isLoadMore false, so neither callback calls a
        // finish method on the refresh layout.
        loadData();
        loadComment();
    }

    void loadData() {
        // The dialog is dismissed on both callbacks; on success the dismiss sits after the
        // try/catch so a parse error still closes it.
        final CustomProgressDialog myDialog = CustomProgressDialog.createDialog(this);
        myDialog.show();
        SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        String token = sp.getString("user_token", "");
        String mobile = sp.getString("user_account", "");
        HttpParams params = new HttpParams();
        params.put("TalkId", Id);
        params.put("Token", token);
        params.put("Mobile", mobile);
        KJHttp kjHttp = HttpUtil.getKJHttp();
        kjHttp.post(HttpUtil.URL + "/GetTalkDetails", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject jo = new JSONObject(t);
                    int errorcode = jo.getInt("errorcode");
                    if (errorcode == 0) {
                        JSONArray ja = jo.getJSONArray("ReturnList");
                        // Only the first entry of ReturnList fills the views; an empty list leaves
                        // every view as laid out.
                        if (ja.length() > 0) {
                            JSONObject jsonObject = ja.getJSONObject(0);
                            tvTitle.setText(jsonObject.getString("Title"));
                            tvCommentNum.setText("评论" + jsonObject.getString("CommentNums"));
                            tvReadNum.setText("阅读" + jsonObject.getString("ReadNums"));
                            tvCatename.setText(jsonObject.getString("CategoryName"));
                            tvCircleName.setText(jsonObject.getString("NickName"));
                            tvDate.setText(jsonObject.getString("SendDayInfo"));
                            tvCircleLevel.setText(jsonObject.getString("LeverlName"));
                            tvContent.setText(jsonObject.getString("Contents"));
                            ImageLoader imageLoader = ImageLoader.getInstance();
                            // The Imgs field here is the author's avatar, while the post pictures
                            // come from the TalkImgs array below.
                            imageLoader.displayImage(jsonObject.getString("Imgs"), ivCircle);
                            //多张图片
                            JSONArray imgs = jsonObject.getJSONArray("TalkImgs");
                            for (int j = 0; j < imgs.length(); j++) {
                                JSONObject jm = imgs.getJSONObject(j);
                                PictureInfo p = new PictureInfo();
                                p.setPath(jm.getString("TalkImgs"));
                                imgList.add(p);
                                final ImageView iv = new ImageView(CircleDetailActivity.this);
                                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                                iv.setAdjustViewBounds(true);
                                // The loop index stored as text is parsed back in the click
                                // handler; for example the third picture gets tag "2" and opens
                                // the pager at imgSrcs[2].
                                iv.setTag(j + "");
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                // These margins are raw pixels, so the space around each picture
                                // changes with screen density.
                                lp.setMargins(100, 20, 100, 20);
                                imageLoader.displayImage(jm.getString("TalkImgs"), iv);
                                lvImg.addView(iv, lp);
                                //查看大图
                                iv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The array is built when tapped, from the whole imgList,
                                        // so it holds every picture of the post, including those
                                        // added after this listener was made.
                                        String[] imgSrcs = new String[imgList.size()];
                                        for (int k = 0; k < imgList.size(); k++) {
                                            imgSrcs[k] = imgList.get(k).getPath();
                                        }
                                        int index = Integer.parseInt(view.getTag().toString());
                                        Intent intent = new Intent(CircleDetailActivity.this, ImagePagerActivity.class);
                                        intent.putExtra("image_urls", imgSrcs);
                                        intent.putExtra("image_index", index);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                    } else {
                        Toast.makeText(CircleDetailActivity.this, jo.getString("errormsg"), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                myDialog.dismiss();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                Toast.makeText(CircleDetailActivity.this, "数据加载失败", Toast.LENGTH_LONG).show();
                myDialog.dismiss();
            }
        });
    }

    /**
     * Set only by the refresh listener so callbacks know which animation to finish; pageIndex is
     * the 1-based page sent to the server.
     */
    boolean isRefresh, isLoadMore;
    int pageIndex = 1;

    //评论列表
    void loadComment() {
        final CustomProgressDialog myDialog = CustomProgressDialog.createDialog(this);
        myDialog.show();
        SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        String token = sp.getString("user_token", "");
        String mobile = sp.getString("user_account", "");
        HttpParams params = new HttpParams();
        params.put("TalkId", Id);
        params.put("Token", token);
        params.put("Mobile", mobile);
        // Pages are fixed at 20 replies each.
        params.put("PageIndex", pageIndex + "");
        params.put("PageSize", "20");
        KJHttp kjHttp = HttpUtil.getKJHttp();
        kjHttp.post(HttpUtil.URL + "/GetReplyTalkList", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                // Dismissed first here, before parsing, unlike loadData and replyComment.
                myDialog.dismiss();
                // Clearing happens before the response is checked, so on page 1 an error code or
                // parse failure still leaves the list empty after notifyDataSetChanged.
                if (pageIndex == 1) {
                    listData.clear();
                }
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    // errorcode is compared as text here; a numeric 0 in the JSON reads back as
                    // "0".
                    if (jsonObject.getString("errorcode").equals("0")) {
                        JSONArray items = jsonObject.getJSONArray("ReturnList");
                        for (int i = 0; i < items.length(); i++) {
                            ReplyInfo replyInfo = new ReplyInfo();
                            JSONObject jo = items.getJSONObject(i);
                            replyInfo.setContent(jo.getString("Contents"));
                            replyInfo.setNickName(jo.getString("NickName"));
                            replyInfo.setLevel(jo.getString("LeverlName"));
                            replyInfo.setImgs(jo.getString("Imgs"));
                            replyInfo.setReplyTime(jo.getString("SendDayInfo"));
                            listData.add(replyInfo);
                        }
                        // Load-more stays on while the server total exceeds the replies held; for
                        // example with TotalRecord 45, after two pages the list has 40 so it stays
                        // on, and after the third it has 45 and is turned off.
                        if (jsonObject.getInt("TotalRecord") > listData.size()) {
                            refresh.setLoadMore(true);
                        } else {
                            refresh.setLoadMore(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
                if (isRefresh)
                    refresh.finishRefresh();
                if (isLoadMore)
                    refresh.finishRefreshLoadMore();
                // Both flags are cleared so a later load from onCreate or replyComment does not
                // finish an animation that is not running.
                isRefresh = isLoadMore = false;
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // On failure the list and load-more state are left unchanged; only the animations
                // stop and the page counter is rolled back.
                if (isRefresh)
                    refresh.finishRefresh();
                if (isLoadMore)
                    refresh.finishRefreshLoadMore();
                isRefresh = isLoadMore = false;
                // The guard keeps pageIndex at 1 or above when a first-page load fails.
                if (pageIndex > 1) pageIndex--;
                myDialog.dismiss();
                Toast.makeText(CircleDetailActivity.this, "网络异常", Toast.LENGTH_LONG).show();
            }
        });
    }

    //评论/回复圈子
    void replyComment(String content) {
        final CustomProgressDialog myDialog = CustomProgressDialog.createDialog(this);
        myDialog.show();
        SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        String token = sp.getString("user_token", "");
        String mobile = sp.getString("user_account", "");
        HttpParams params = new HttpParams();
        // The same talk Id is sent under the key ReplyTalkId for this call.
        params.put("ReplyTalkId", Id);
        params.put("Token", token);
        params.put("Mobile", mobile);
        params.put("Contents", content);
        KJHttp kjHttp = HttpUtil.getKJHttp();
        kjHttp.post(HttpUtil.URL + "/ReplyTalks", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject jo = new JSONObject(t);
                    int errorcode = jo.getInt("errorcode");
                    if (errorcode == 0) {
                        Toast.makeText(CircleDetailActivity.this, "回复成功", Toast.LENGTH_LONG).show();
                        // Returning to page 1 makes loadComment clear and re-fetch the first page
                        // so the new reply appears; since both flags are false, no refresh
                        // animation is finished.
                        pageIndex = 1;
                        loadComment();
                    } else {
                        Toast.makeText(CircleDetailActivity.this, jo.getString("errormsg"), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This dialog closes after loadComment has already opened its own, so the two
                // overlap briefly on success.
                myDialog.dismiss();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // The popup was already dismissed before the request, so the typed text is not
                // shown again after a failure.
                Toast.makeText(CircleDetailActivity.this, "回复失败", Toast.LENGTH_LONG).show();
                myDialog.dismiss();
            }
        });
    }
}
