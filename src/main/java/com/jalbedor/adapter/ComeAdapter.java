/*
 * Shows income or expense entries, each ComeInfo as content, time and amount text. Row views are
 * inflated once, and their three TextViews are cached in a ViewHolder held in the row tag.
 */
package com.jalbedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalbedor.entity.ComeInfo;
import com.jalbedor.hoteljob.R;

import java.util.ArrayList;

/**
 * 收入/支出明细Adapter
 */
public class ComeAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, so new entries appear once the adapter is notified.
     */
    private ArrayList<ComeInfo> listData;

    public ComeAdapter(Context context, ArrayList<ComeInfo> listData) {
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
        // Only a new row is inflated; recycled rows reuse the holder from their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_come, null);
            holder.tv_content = (TextView) convertView.findViewById(R.id.come_tv_content);
            holder.tv_time = (TextView) convertView.findViewById(R.id.come_tv_time);
            holder.tv_price = (TextView) convertView.findViewById(R.id.come_tv_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ComeInfo model = listData.get(position);
        holder.tv_content.setText(model.getContent());
        holder.tv_time.setText(model.getTime());
        // The amount is shown exactly as the model returns it; no currency sign is added, unlike
        // the "￥" prefix in the food list.
        holder.tv_price.setText(model.getPirce());
        return convertView;
    }

    class ViewHolder {
        TextView tv_content;
        TextView tv_time;
        TextView tv_price;
    }
}
