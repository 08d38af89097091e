/*
 * Product list with a counter per row: each FoodInfo shows its picture, name, description, its
 * price prefixed with "￥", and a quantity between minus and plus controls. Taps on plus and minus
 * only report the row position to the OnFoodClickListener given by the caller. The adapter never
 * changes quantities itself, so the shown count changes only after the model's num is updated and
 * the adapter is notified.
 */
package com.jalbedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbedor.entity.FoodInfo;
import com.jalbedor.hoteljob.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 商品列表Adapter
 */
public class FoodAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<FoodInfo> listData;
    private OnFoodClickListener listener;

    public FoodAdapter(Context context, ArrayList<FoodInfo> listData, ImageView iv_shopcart,
                       OnFoodClickListener listener) {
        this.context = context;
        this.listData = listData;
        this.listener = listener;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_food, null);
            holder.iv_pic = (ImageView) convertView.findViewById(R.id.food_iv_pic);
            holder.tv_name = (TextView) convertView.findViewById(R.id.food_tv_name);
            holder.tv_infos = (TextView) convertView.findViewById(R.id.food_tv_infos);
            holder.tv_price = (TextView) convertView.findViewById(R.id.food_tv_price);
            holder.tv_sub = (TextView) convertView.findViewById(R.id.food_tv_sub);
            holder.tv_num = (TextView) convertView.findViewById(R.id.food_tv_num);
            holder.tv_add = (TextView) convertView.findViewById(R.id.food_tv_add);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FoodInfo model = listData.get(position);
        holder.tv_name.setText(model.getFoodName());
        holder.tv_infos.setText(model.getInfos());
        holder.tv_price.setText("￥" + model.getPrice());
        // Appending "" turns the int count into a String, so setText shows the number instead of
        // treating it as a resource id.
        holder.tv_num.setText(model.getNum() + "");
        // With a count of 0, both the count and the minus control are INVISIBLE but keep their
        // space, so the plus control stays in place; from 1 up, both are shown.
        int visible = model.getNum() > 0 ? View.VISIBLE : View.INVISIBLE;
        holder.tv_num.setVisibility(visible);
        holder.tv_sub.setVisibility(visible);
        ImageLoader.getInstance().displayImage(model.getImgs(), holder.iv_pic);
        // Fresh listeners on each bind capture the final position, so recycled rows report their
        // current index.
        holder.tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.add(position);
            }
        });
        holder.tv_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.sub(position);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView iv_pic;
        TextView tv_name;
        TextView tv_infos;
        TextView tv_price;
        TextView tv_sub;
        TextView tv_num;
        TextView tv_add;
    }

    /**
     * Callback for the quantity controls; each method gets the position of the tapped row in the
     * adapter's list.
     */
    public interface OnFoodClickListener {
        void add(int position);

        void sub(int position);
    }
}
