/*
 * Shows comments on a circle post, one ReplyInfo per row with avatar, nickname, level, time and
 * content. Row views are recycled through a ViewHolder cached in the tag. Each bind sets every
 * text field, then asks the Universal Image Loader singleton to load the avatar from the reply's
 * image string into the row's ImageView.
 */
package com.jalbedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbedor.entity.ReplyInfo;
import com.jalbedor.hoteljob.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 圈子评论Adapter
 */
public class ReplyAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ReplyInfo> listData;

    public ReplyAdapter(Context context, ArrayList<ReplyInfo> listData) {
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
        // The position doubles as the id, so ids shift when replies are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only new rows are inflated and searched; recycled rows take their holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_reply, null);
            holder.iv_head = (ImageView) convertView.findViewById(R.id.reply_iv_head);
            holder.tv_name = (TextView) convertView.findViewById(R.id.reply_tv_name);
            holder.tv_level = (TextView) convertView.findViewById(R.id.reply_tv_level);
            holder.tv_time = (TextView) convertView.findViewById(R.id.reply_tv_time);
            holder.tv_content = (TextView) convertView.findViewById(R.id.reply_tv_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ReplyInfo model = listData.get(position);
        holder.tv_name.setText(model.getNickName());
        holder.tv_level.setText(model.getLevel());
        holder.tv_time.setText(model.getReplyTime());
        holder.tv_content.setText(model.getContent());
        // Loads from getImgs through the shared ImageLoader instance, which has to be initialised
        // before the first bind; it runs on every bind, so a recycled row gets the new reply's
        // avatar.
        ImageLoader.getInstance().displayImage(model.getImgs(), holder.iv_head);
        return convertView;
    }

    class ViewHolder {
        ImageView iv_head;
        TextView tv_name;
        TextView tv_level;
        TextView tv_time;
        TextView tv_content;
    }
}
