/*
 * Binds job listings: each JobInfo row shows the post image, name, price, date info, required sex,
 * job category and distance text. Rows are inflated once and their views kept in a ViewHolder tag.
 * The post image is fetched asynchronously by the shared Universal Image Loader.
 */
package com.jalbedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbedor.entity.JobInfo;
import com.jalbedor.hoteljob.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 工作列表Adapter
 */
public class FindJobAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, so the caller's changes appear after the adapter is notified.
     */
    private ArrayList<JobInfo> listData;

    public FindJobAdapter(Context context, ArrayList<JobInfo> listData) {
        this.context = context;
        this.listData = listData;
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
        // Only a new row is inflated and its views looked up; recycled rows reuse the holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_find_job, null);
            holder.iv_img = (ImageView) convertView.findViewById(R.id.fj_iv_img);
            holder.tv_name = (TextView) convertView.findViewById(R.id.fj_tv_name);
            holder.tv_price = (TextView) convertView.findViewById(R.id.fj_tv_price);
            holder.tv_date = (TextView) convertView.findViewById(R.id.fj_tv_date);
            holder.tv_sex = (TextView) convertView.findViewById(R.id.fj_tv_sex);
            holder.tv_catename = (TextView) convertView.findViewById(R.id.fj_tv_catename);
            holder.tv_distance = (TextView) convertView.findViewById(R.id.fj_tv_distance);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The same JobInfo type feeds the check-in record list, but this list reads its posting
        // fields instead.
        JobInfo model = listData.get(position);
        holder.tv_name.setText(model.getPostName());
        holder.tv_price.setText(model.getPrice());
        holder.tv_date.setText(model.getDateInfo());
        holder.tv_sex.setText(model.getDemandSex());
        holder.tv_catename.setText(model.getJobCateName());
        // Distance text is shown as the model formats it, and no unit is added here.
        holder.tv_distance.setText(model.getDistanceKM());
        // Reloaded on every bind, so a recycled row's image switches to this job's post image URL.
        ImageLoader.getInstance().displayImage(model.getPostImg(), holder.iv_img);
        return convertView;
    }

    class ViewHolder {
        ImageView iv_img;
        TextView tv_name;
        TextView tv_price;
        TextView tv_date;
        TextView tv_sex;
        TextView tv_catename;
        TextView tv_distance;
    }
}
