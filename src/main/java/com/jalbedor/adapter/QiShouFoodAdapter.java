/*
 * Lists the goods of one rider order, one OrderInfo per row, showing title, quantity and amount.
 * Rows are recycled through a ViewHolder stored in the row tag. The layout is inflated and the
 * three text views looked up only when the widget passes no reusable view.
 */
package com.jalbedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalbedor.entity.OrderInfo;
import com.jalbedor.hoteljob.R;

import java.util.ArrayList;

/**
 * 骑手订单商品Adapter
 */
public class QiShouFoodAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<OrderInfo> listData;

    public QiShouFoodAdapter(Context context, ArrayList<OrderInfo> listData) {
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
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Null means a fresh row is needed; otherwise the tag already holds this row's ViewHolder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_qishou_food, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.qsf_tv_name);
            holder.tv_num = (TextView) convertView.findViewById(R.id.qsf_tv_num);
            holder.tv_price = (TextView) convertView.findViewById(R.id.qsf_tv_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderInfo model = listData.get(position);
        holder.tv_name.setText(model.getOrderTitle());
        // The quantity gets a multiplication-sign prefix, e.g. 2 shows as "×2".
        holder.tv_num.setText("×" + model.getOrderNum());
        // The amount gets a yuan-sign prefix and is shown in its plain string form, with no
        // rounding or formatting here.
        holder.tv_price.setText("￥" + model.getOrderAmount());
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_num;
        TextView tv_price;
    }
}
