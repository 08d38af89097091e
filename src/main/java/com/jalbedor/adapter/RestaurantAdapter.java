/*
 * Binds RestaurantInfo records to merchant rows with logo, name, state label, monthly sale count,
 * reach times, infos, advs and address. It keeps the caller's list and recycles rows through a
 * tag-held ViewHolder, so the eight child views are inflated and looked up only for new rows. Text
 * fields are copied straight from the model. The state label is shown or hidden from an integer
 * flag, and the logo is loaded by the ImageLoader singleton.
 */
package com.jalbedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbedor.entity.RestaurantInfo;
import com.jalbedor.hoteljob.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 商家列表Adapter
 */
public class RestaurantAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<RestaurantInfo> listData;

    public RestaurantAdapter(Context context, ArrayList<RestaurantInfo> listData) {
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
        // Only a row the widget cannot recycle is inflated; recycled rows reuse their tagged
        // holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_restaurant, null);
            holder.iv_logo = (ImageView) convertView.findViewById(R.id.rest_iv_logo);
            holder.tv_name = (TextView) convertView.findViewById(R.id.rest_tv_name);
            holder.tv_state = (TextView) convertView.findViewById(R.id.rest_tv_state);
            holder.tv_sale = (TextView) convertView.findViewById(R.id.rest_tv_sale);
            holder.tv_reach = (TextView) convertView.findViewById(R.id.rest_tv_reach);
            holder.tv_infos = (TextView) convertView.findViewById(R.id.rest_tv_infos);
            holder.tv_advs = (TextView) convertView.findViewById(R.id.rest_tv_advs);
            holder.tv_address = (TextView) convertView.findViewById(R.id.rest_tv_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RestaurantInfo model = listData.get(position);
        holder.tv_name.setText(model.getRestaurantName());
        // Only a business state of exactly 1 shows the label; any other value, e.g. 0 or 2, sets
        // GONE so it takes no space. Visibility is set on every bind, so a recycled row never
        // keeps the previous shop's label.
        holder.tv_state.setVisibility(model.getBusinessState() == 1 ? View.VISIBLE : View.GONE);
        // The count is wrapped in fixed text, e.g. 120 becomes "月售120单".
        holder.tv_sale.setText("月售" + model.getMonthSaleNums() + "单");
        holder.tv_reach.setText(model.getReachTimes());
        holder.tv_infos.setText(model.getInfos());
        holder.tv_advs.setText(model.getAdvs());
        holder.tv_address.setText(model.getAddress());
        // Loads the logo string into the row's ImageView through the shared ImageLoader on every
        // bind.
        ImageLoader.getInstance().displayImage(model.getLogo(), holder.iv_logo);
        return convertView;
    }

    class ViewHolder {
        ImageView iv_logo;
        TextView tv_name;
        TextView tv_state;
        TextView tv_sale;
        TextView tv_reach;
        TextView tv_infos;
        TextView tv_advs;
        TextView tv_address;
    }
}
