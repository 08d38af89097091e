/*
 * Binds a list of AddressInfo entries to rows showing name, phone, a default badge, and the
 * college plus address. Every row's delete button shares one click listener supplied by the
 * caller, which finds the row from the button's tag holding its position. Tapping elsewhere on a
 * row opens AddressDetailActivity for that address's id.
 */
package com.jalbedor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jalbedor.activity.AddressDetailActivity;
import com.jalbedor.entity.AddressInfo;
import com.jalbedor.hoteljob.R;

import java.util.List;

/**
 * 收货地址管理Adapter，删除按钮的tag为所在位置
 */
public class AddressAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied, so changes the caller makes to this list appear once the
     * adapter is notified.
     */
    private List<AddressInfo> listData;
    /**
     * Shared by every row's delete button; it receives the button view, whose tag is the Integer
     * position of that row.
     */
    private View.OnClickListener onClickListener;

    public AddressAdapter(Context context, List<AddressInfo> listData, View.OnClickListener onClickListener) {
        this.context = context;
        this.listData = listData;
        this.onClickListener = onClickListener;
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
        // Inflates and caches the row's views in a ViewHolder only for new rows; recycled rows
        // reuse the holder stored in their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_address, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.addr_tv_name);
            holder.tv_phone = (TextView) convertView.findViewById(R.id.addr_tv_phone);
            holder.tv_default = (TextView) convertView.findViewById(R.id.addr_tv_default);
            holder.tv_address = (TextView) convertView.findViewById(R.id.addr_tv_address);
            holder.btnDelete = (Button) convertView.findViewById(R.id.btnDelete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AddressInfo model = listData.get(position);
        holder.tv_name.setText(model.getName());
        holder.tv_phone.setText(model.getPhone());
        // Only an isDefault value of 1 shows the badge; any other value hides it with GONE, so it
        // takes no space.
        holder.tv_default.setVisibility(model.getIsDefault() == 1 ? View.VISIBLE : View.GONE);
        holder.tv_address.setText(model.getCollege() + " " + model.getAddress());
        // Rewritten on every bind because a recycled row may have belonged to another position
        // before.
        holder.btnDelete.setTag(position);
        holder.btnDelete.setOnClickListener(onClickListener);
        // A new listener on each bind captures the current model, so a recycled row opens the
        // address it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddressDetailActivity.class);
                intent.putExtra("AddressId", model.getAddressId());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_phone;
        TextView tv_default;
        TextView tv_address;
        Button btnDelete;
    }
}
