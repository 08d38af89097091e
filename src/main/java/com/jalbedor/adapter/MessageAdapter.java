/*
 * Binds a list of MessageInfo records to list rows, one row per element, showing sender, time and
 * content. The adapter keeps the caller's list by reference. Edits the caller makes to that list
 * appear only after the caller triggers a refresh. Each row is inflated once, its three text views
 * are cached in a tag holder, and later binds only reset the text.
 */
package com.jalbedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalbedor.entity.MessageInfo;
import com.jalbedor.hoteljob.R;

import java.util.ArrayList;

/**
 * 消息列表Adapter
 */
public class MessageAdapter extends BaseAdapter {
    private Context context;
    /**
     * Shared with the caller, not copied; getCount and getView read it directly, so the list must
     * not shrink while the widget still asks for a higher position.
     */
    private ArrayList<MessageInfo> listData;

    public MessageAdapter(Context context, ArrayList<MessageInfo> listData) {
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
        // The position doubles as the id, so ids shift whenever elements are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Null means there is no recycled row to reuse; otherwise the view was built by this
        // branch earlier and already carries a ViewHolder in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message, null);
            holder.tv_sender = (TextView) convertView.findViewById(R.id.msg_tv_sender);
            holder.tv_time = (TextView) convertView.findViewById(R.id.msg_tv_time);
            holder.tv_content = (TextView) convertView.findViewById(R.id.msg_tv_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MessageInfo model = listData.get(position);
        holder.tv_sender.setText(model.getSender());
        holder.tv_time.setText(model.getTime());
        holder.tv_content.setText(model.getContent());
        return convertView;
    }

    /**
     * Caches the child views so recycled rows skip repeated findViewById searches.
     */
    class ViewHolder {
        TextView tv_sender;
        TextView tv_time;
        TextView tv_content;
    }
}
