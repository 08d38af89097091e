/*
 * Shows check-in records, one JobInfo per row, as post name, check time, price, status text and
 * status remarks. Rows are inflated once and their TextViews cached in a ViewHolder kept in the
 * row's tag, so recycled rows only get new text.
 */
package com.jalbedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalbedor.entity.JobInfo;
import com.jalbedor.hoteljob.R;

import java.util.ArrayList;

/**
 * 打卡记录Adapter
 */
public class CardListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, so the caller's later changes appear after the adapter is notified.
     */
    private ArrayList<JobInfo> listData;

    public CardListAdapter(Context context, ArrayList<JobInfo> listData) {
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
        // Item ids are just positions, so they do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available; only then is the layout inflated
        // and the holder built.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_card_list, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.card_tv_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.card_tv_time);
            holder.tv_price = (TextView) convertView.findViewById(R.id.card_tv_price);
            holder.tv_status = (TextView) convertView.findViewById(R.id.card_tv_status);
            holder.tv_remarks = (TextView) convertView.findViewById(R.id.card_tv_remarks);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JobInfo model = listData.get(position);
        holder.tv_name.setText(model.getPostName());
        holder.tv_time.setText(model.getCheckTime());
        // Values are set exactly as the model returns them, with no formatting added here.
        holder.tv_price.setText(model.getPrice());
        holder.tv_status.setText(model.getStatusInfo());
        holder.tv_remarks.setText(model.getStatusRemarks());
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_time;
        TextView tv_price;
        TextView tv_status;
        TextView tv_remarks;
    }
}
