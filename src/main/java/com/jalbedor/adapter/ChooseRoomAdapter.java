/*
 * Shows the room-count choices as plain strings and marks the one at index current. The marked row
 * is selected and drawn with an accent background and white text; the others get a grey background
 * and dark text. setCurrent moves the mark and refreshes the list.
 */
package com.jalbedor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalbedor.hoteljob.R;

import java.util.ArrayList;

/**
 * 选择房间数量Adapter
 */
public class ChooseRoomAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> listData;
    /**
     * Starts at 0, so the first choice is marked until setCurrent is called; a value out of range
     * marks none.
     */
    private int current = 0;

    public ChooseRoomAdapter(Context context, ArrayList<String> listData) {
        this.context = context;
        this.listData = listData;
    }

    public void setCurrent(int current) {
        this.current = current;
        // Makes the visible rows rebind, so both the previous and the new choice repaint.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_room, parent, false);
            holder.tv_num = (TextView) convertView.findViewById(R.id.room_tv_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The list entry itself is the label, and getItem returns that same String.
        holder.tv_num.setText(listData.get(position));
        holder.tv_num.setSelected(position == current);
        // Both branches set colours because a recycled view would otherwise keep the marked style.
        holder.tv_num.setBackgroundColor(Color.parseColor(position == current ? "#FFFF2D47" : "#FFF2F2F2"));
        holder.tv_num.setTextColor(Color.parseColor(position == current ? "#FFFFFFFF" : "#FF333333"));
        return convertView;
    }

    class ViewHolder {
        TextView tv_num;
    }
}
