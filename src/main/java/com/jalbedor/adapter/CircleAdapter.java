/*
 * Builds the circle post list: each row shows the author's avatar, nickname, level, date, title, a
 * count and up to three thumbnails. Images are loaded through the shared Universal Image Loader,
 * and views are cached per row in a ViewHolder. Every bind resets thumbnail visibility and the
 * click listener, so recycled rows never show a previous post's data. Tapping a row opens
 * CircleDetailActivity with the post's id under "Id".
 */
package com.jalbedor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbedor.activity.CircleDetailActivity;
import com.jalbedor.entity.CircleInfo;
import com.jalbedor.entity.PictureInfo;
import com.jalbedor.hoteljob.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 圈子列表Adapter
 */
public class CircleAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, so posts the caller adds show after the adapter is notified.
     */
    private ArrayList<CircleInfo> listData;

    public CircleAdapter(Context context, ArrayList<CircleInfo> listData) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_circle, null);
            holder.iv_head = (ImageView) convertView.findViewById(R.id.circle_iv_head);
            holder.tv_name = (TextView) convertView.findViewById(R.id.circle_tv_name);
            holder.tv_level = (TextView) convertView.findViewById(R.id.circle_tv_level);
            holder.tv_date = (TextView) convertView.findViewById(R.id.circle_tv_date);
            holder.tv_title = (TextView) convertView.findViewById(R.id.circle_tv_title);
            holder.ll_imgs = (LinearLayout) convertView.findViewById(R.id.circle_ll_imgs);
            // The three thumbnail slots are kept as an array so the bind loop can fill them by
            // index.
            holder.iv_imgs = new ImageView[]{
                    (ImageView) convertView.findViewById(R.id.circle_iv_img1),
                    (ImageView) convertView.findViewById(R.id.circle_iv_img2),
                    (ImageView) convertView.findViewById(R.id.circle_iv_img3)};
            holder.tv_nums = (TextView) convertView.findViewById(R.id.circle_tv_nums);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CircleInfo model = listData.get(position);
        holder.tv_name.setText(model.getNickName());
        holder.tv_level.setText(model.getLevel());
        holder.tv_date.setText(model.getSendDay());
        holder.tv_title.setText(model.getTitel());
        holder.tv_nums.setText(model.getRedNums());
        ImageLoader imageLoader = ImageLoader.getInstance();
        // getImgs supplies the URL for the avatar image.
        imageLoader.displayImage(model.getImgs(), holder.iv_head);
        ArrayList<PictureInfo> imgList = model.getImgList();
        // The whole thumbnail strip is hidden when the post has no pictures; imgList must be
        // non-null because size() is called on it.
        holder.ll_imgs.setVisibility(imgList.size() > 0 ? View.VISIBLE : View.GONE);
        // Fills the slots in order. With two pictures, slots 0 and 1 show images and slot 2
        // becomes INVISIBLE; any pictures past the third are not shown.
        for (int i = 0; i < holder.iv_imgs.length; i++) {
            if (i < imgList.size()) {
                holder.iv_imgs[i].setVisibility(View.VISIBLE);
                imageLoader.displayImage(imgList.get(i).getPath(), holder.iv_imgs[i]);
            } else {
                // INVISIBLE rather than GONE keeps the empty slot's space in the strip.
                holder.iv_imgs[i].setVisibility(View.INVISIBLE);
            }
        }
        // The listener is replaced on every bind and captures the final model, so a recycled row
        // opens the post it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CircleDetailActivity.class);
                intent.putExtra("Id", model.getId());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView iv_head;
        TextView tv_name;
        TextView tv_level;
        TextView tv_date;
        TextView tv_title;
        LinearLayout ll_imgs;
        ImageView[] iv_imgs;
        TextView tv_nums;
    }
}
