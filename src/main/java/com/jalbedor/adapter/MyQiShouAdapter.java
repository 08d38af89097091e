/*
 * Binds OrderInfo records to delivery-order rows showing title, status, shop, delivery address,
 * contact and amount. It keeps the caller's list and recycles rows through a ViewHolder cached in
 * each row's tag. Only the first bind of a row inflates the layout and looks up its six text
 * views. Values are read straight from each OrderInfo. Two rows join pairs of fields with a space,
 * and the amount gets a yuan sign prefix.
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
 * 骑手配送订单Adapter
 */
public class MyQiShouAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<OrderInfo> listData;

    public MyQiShouAdapter(Context context, ArrayList<OrderInfo> listData) {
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
        // The position doubles as the id, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflate and look up children only for new rows; recycled rows reuse the holder stored in
        // their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_qishou, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.mqs_tv_title);
            holder.tv_status = (TextView) convertView.findViewById(R.id.mqs_tv_status);
            holder.tv_shop = (TextView) convertView.findViewById(R.id.mqs_tv_shop);
            holder.tv_address = (TextView) convertView.findViewById(R.id.mqs_tv_address);
            holder.tv_contacter = (TextView) convertView.findViewById(R.id.mqs_tv_contacter);
            holder.tv_amount = (TextView) convertView.findViewById(R.id.mqs_tv_amount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderInfo model = listData.get(position);
        holder.tv_title.setText(model.getOrderTitle());
        holder.tv_status.setText(model.getStatus());
        // Shop name and address are joined by one space; a null field prints as the text "null"
        // through string concatenation.
        holder.tv_shop.setText(model.getShopName() + " " + model.getShopAddress());
        holder.tv_address.setText(model.getAddress());
        // Name and mobile are joined the same way, e.g. "A" and "123" give "A 123".
        holder.tv_contacter.setText(model.getTrueName() + " " + model.getMobile());
        // The value is shown unformatted after the yuan sign, e.g. 5 shows as "￥5".
        holder.tv_amount.setText("￥" + model.getSendMoneys());
        return convertView;
    }

    class ViewHolder {
        TextView tv_title;
        TextView tv_status;
        TextView tv_shop;
        TextView tv_address;
        TextView tv_contacter;
        TextView tv_amount;
    }
}
