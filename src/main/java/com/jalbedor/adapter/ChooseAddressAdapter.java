/*
 * Read-only address picker list: each row shows an AddressInfo's name, phone, default badge, and
 * college plus address. The adapter sets no click handlers, so choosing a row is left to the
 * listener of the hosting list view.
 */
package com.jalbedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalbedor.entity.AddressInfo;
import com.jalbedor.hoteljob.R;

import java.util.List;

/**
 * 选择收货地址Adapter
 */
public class ChooseAddressAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, so the caller's edits appear after the adapter is notified.
     */
    private List<AddressInfo> listData;

    public ChooseAddressAdapter(Context context, List<AddressInfo> listData) {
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
        // Ids are positions, not address ids; a handler reads the AddressInfo through getItem.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates once per new row and caches the four TextViews in a ViewHolder stored as the
        // row tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_address, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.caddr_tv_name);
            holder.tv_phone = (TextView) convertView.findViewById(R.id.caddr_tv_phone);
            holder.tv_default = (TextView) convertView.findViewById(R.id.caddr_tv_default);
            holder.tv_address = (TextView) convertView.findViewById(R.id.caddr_tv_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AddressInfo model = listData.get(position);
        holder.tv_name.setText(model.getName());
        holder.tv_phone.setText(model.getPhone());
        // The badge shows only when isDefault is 1; otherwise GONE removes it from the layout.
        holder.tv_default.setVisibility(model.getIsDefault() == 1 ? View.VISIBLE : View.GONE);
        // College and address are joined by one space; for example, "East" and "Room 3" give "East
        // Room 3".
        holder.tv_address.setText(model.getCollege() + " " + model.getAddress());
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_phone;
        TextView tv_default;
        TextView tv_address;
    }
}
