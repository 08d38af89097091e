/*
 * Lists universities by name, one CollegeInfo per row, with a single cached TextView per row.
 */
package com.jalbedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalbedor.entity.CollegeInfo;
import com.jalbedor.hoteljob.R;

import java.util.ArrayList;

/**
 * 大学列表Adapter
 */
public class CollegeAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, so the caller's changes show after the adapter is notified.
     */
    private ArrayList<CollegeInfo> listData;

    public CollegeAdapter(Context context, ArrayList<CollegeInfo> listData) {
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
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with the parent but with attachToRoot false keeps the layout parameters of
            // the XML root, while the list view stays in charge of adding the row.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_college, parent, false);
            holder.tv_name = (TextView) convertView.findViewById(R.id.college_tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the name is shown; getItem returns the whole CollegeInfo for a caller's click
        // handler.
        holder.tv_name.setText(listData.get(position).getName());
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
    }
}
