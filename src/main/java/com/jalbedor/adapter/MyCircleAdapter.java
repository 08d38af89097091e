/*
 * Shows the user's own circle posts as rows with title, category and send day; a row can open a
 * detail screen or delete the post on the server. Tapping a row's delete text opens a
 * SweetAlertDialog, and only its confirm button, whose listener dismisses the dialog itself, calls
 * delete. delete posts the stored account, token and post id. On errorcode 0 it removes the item
 * from the shared list, refreshes the rows and calls the registered OnCircleDeleteSuccess.
 * Errorcode 1000 sends the user to the login screen, and any other code shows the server's
 * errormsg text.
 */
package com.jalbedor.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbedor.activity.CircleDetailActivity;
import com.jalbedor.activity.LoginActivity;
import com.jalbedor.dialog.SweetAlertDialog;
import com.jalbedor.entity.CircleInfo;
import com.jalbedor.hoteljob.R;
import com.jalbedor.utils.HttpUtil;

import java.util.ArrayList;

import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 我的圈子Adapter
 */
public class MyCircleAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<CircleInfo> listData;
    /**
     * Set through setOnCircleDeleteSuccess; delete calls it without a null check after each
     * successful removal, so it must be registered before any delete can succeed.
     */
    private OnCircleDeleteSuccess onCircleDeleteSuccess;

    public MyCircleAdapter(Context context, ArrayList<CircleInfo> listData) {
        this.context = context;
        this.listData = listData;
    }

    public void setOnCircleDeleteSuccess(OnCircleDeleteSuccess onCircleDeleteSuccess) {
        this.onCircleDeleteSuccess = onCircleDeleteSuccess;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_circle, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.mycircle_tv_title);
            holder.tv_catename = (TextView) convertView.findViewById(R.id.mycircle_tv_catename);
            holder.tv_date = (TextView) convertView.findViewById(R.id.mycircle_tv_date);
            holder.tv_delete = (TextView) convertView.findViewById(R.id.mycircle_tv_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the anonymous click listeners below can capture the element bound to this row.
        final CircleInfo model = listData.get(position);
        holder.tv_title.setText(model.getTitel());
        holder.tv_catename.setText(model.getCateName());
        holder.tv_date.setText(model.getSendDay());
        // Listeners are set on every bind rather than in the inflate branch, because a recycled
        // row must act on its current element, not the one it showed first.
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No cancel listener is set, so SweetAlertDialog.click simply dismisses the dialog
                // when Cancel is pressed.
                new SweetAlertDialog(context).setTitleText("提示")
                        .setContentText("确定删除该圈子吗？").setConfirmText("确定")
                        .setCancelText("取消")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // Once a listener is set, SweetAlertDialog no longer dismisses on
                                // its own, so the dialog is closed here before the request starts.
                                sDialog.dismiss();
                                delete(model);
                            }
                        }).show();
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CircleDetailActivity.class);
                // The detail screen receives the post's id under the extra key "Id".
                intent.putExtra("Id", model.getId());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Reads the login values from the "userInfo" preferences, using empty strings when a key is
     * absent, and posts them with the post id to the DeleteTalks endpoint; the outcome arrives
     * later through the callback.
     */
    void delete(final CircleInfo model) {
        SharedPreferences sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        HttpParams params = new HttpParams();
        params.put("Mobile", sp.getString("user_account", ""));
        params.put("Token", sp.getString("user_token", ""));
        params.put("TalkId", model.getId());
        HttpUtil.getKJHttp().post(HttpUtil.URL + "/DeleteTalks", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    int errorcode = jsonObject.getInt("errorcode");
                    // Only errorcode 0 counts as success; only this branch changes the list.
                    if (errorcode == 0) {
                        Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                        // Removes the bound object rather than a position, so the right element
                        // goes even if positions shifted while the request was running.
                        listData.remove(model);
                        // Must follow the removal so the widget re-reads getCount and drops the
                        // row.
                        notifyDataSetChanged();
                        onCircleDeleteSuccess.deleteSuccess();
                    } else if (errorcode == 1000) {
                        Toast.makeText(context, "登录状态已失效，请重新登录", Toast.LENGTH_SHORT).show();
                        context.startActivity(new Intent(context, LoginActivity.class));
                    } else {
                        Toast.makeText(context, jsonObject.getString("errormsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // Transport failures reported by the HTTP layer show a network error toast and
                // leave the list untouched.
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    class ViewHolder {
        TextView tv_title;
        TextView tv_catename;
        TextView tv_date;
        TextView tv_delete;
    }

    /**
     * Callback for the hosting screen, fired once per successful delete after the list and rows
     * are updated.
     */
    public interface OnCircleDeleteSuccess {
        void deleteSuccess();
    }
}
