/*
 * Lists food categories and highlights the one at index current with a white background, accent
 * text colour and selected state. All other rows get a grey background and dark text. setCurrent
 * moves the highlight and redraws the list.
 */
package com.jalbedor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalbedor.entity.FoodCategoryInfo;
import com.jalbedor.hoteljob.R;

import java.util.ArrayList;

/**
 * 商品分类Adapter
 */
public class CategoryAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<FoodCategoryInfo> listData;
    /**
     * Highlighted position, starting at the first category; nothing checks it against the list
     * size, so a value out of range highlights no row.
     */
    private int current = 0;

    public CategoryAdapter(Context context, ArrayList<FoodCategoryInfo> listData) {
        this.context = context;
        this.listData = listData;
    }

    public void setCurrent(int current) {
        this.current = current;
        // Makes the visible rows rebind, so both the old and the new highlight repaint.
        notifyDataSetChanged();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_category, parent, false);
            holder.tv_name = (TextView) convertView.findViewById(R.id.cate_tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_name.setText(listData.get(position).getCategoryName());
        // Background and text colour are set in both branches because recycled rows keep whatever
        // colours they last had.
        holder.tv_name.setSelected(position == current);
        // The colour strings are ARGB, and the leading FF makes both colours fully opaque.
        holder.tv_name.setBackgroundColor(Color.parseColor(position == current ? "#FFFFFFFF" : "#FFF2F2F2"));
        holder.tv_name.setTextColor(Color.parseColor(position == current ? "#FFFF2D47" : "#FF333333"));
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
    }
}
