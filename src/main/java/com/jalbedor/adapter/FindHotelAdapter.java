/*
 * Binds hotel search results: each HotelInfo row shows an image, name, category name, score,
 * range, price and evaluation text. The image is loaded asynchronously by the shared Universal
 * Image Loader into the cached ImageView, so the text appears first and the picture follows.
 */
package com.jalbedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbedor.entity.HotelInfo;
import com.jalbedor.hoteljob.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 酒店列表Adapter
 */
public class FindHotelAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, so results the caller appends show after the adapter is notified.
     */
    private ArrayList<HotelInfo> listData;

    public FindHotelAdapter(Context context, ArrayList<HotelInfo> listData) {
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
        // Ids are positions, so they do not stay with a hotel when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated; its seven views are looked up once and kept in the holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_find_hotel, null);
            holder.iv_img = (ImageView) convertView.findViewById(R.id.fh_iv_img);
            holder.tv_name = (TextView) convertView.findViewById(R.id.fh_tv_name);
            holder.tv_catename = (TextView) convertView.findViewById(R.id.fh_tv_catename);
            holder.tv_score = (TextView) convertView.findViewById(R.id.fh_tv_score);
            holder.tv_range = (TextView) convertView.findViewById(R.id.fh_tv_range);
            holder.tv_price = (TextView) convertView.findViewById(R.id.fh_tv_price);
            holder.tv_evluate = (TextView) convertView.findViewById(R.id.fh_tv_evluate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HotelInfo model = listData.get(position);
        holder.tv_name.setText(model.getName());
        holder.tv_catename.setText(model.getCateName());
        holder.tv_score.setText(model.getScore());
        holder.tv_range.setText(model.getRange());
        holder.tv_price.setText(model.getPrice());
        holder.tv_evluate.setText(model.getEvluate());
        // Called on every bind, recycled rows included. The loader ties the reused ImageView to
        // the new URL, replacing whatever was loading for the row's earlier hotel.
        ImageLoader.getInstance().displayImage(model.getImg(), holder.iv_img);
        return convertView;
    }

    class ViewHolder {
        ImageView iv_img;
        TextView tv_name;
        TextView tv_catename;
        TextView tv_score;
        TextView tv_range;
        TextView tv_price;
        TextView tv_evluate;
    }
}
