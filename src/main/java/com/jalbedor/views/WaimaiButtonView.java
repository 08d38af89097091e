/*
 * Shows four image buttons with text labels for shop categories, and opens DaimaiActivity for the
 * tapped category once the user has a login token and a user name. The constructor runs initUI,
 * then initData to bind a Gson JSON list cached in SharedPMananger, then loadData to fetch a new
 * list over HTTP. A successful fetch rewrites listData and the cache and calls initData again, so
 * images and labels are only ever bound from the cache. Buttons and listData entries are matched
 * by position, index 0 to button1 through index 3 to button4.
 */
package com.jalbedor.views;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalbedor.activity.DaimaiActivity;
import com.jalbedor.activity.InforActivity;
import com.jalbedor.activity.LoginActivity;
import com.jalbedor.entity.WaimaiButtonInfo;
import com.jalbedor.hoteljob.R;
import com.jalbedor.utils.HttpUtil;
import com.jalbedor.utils.SharedPMananger;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class WaimaiButtonView extends FrameLayout {
    private ImageView button1;
    private ImageView button2;
    private ImageView button3;
    private ImageView button4;
    /**
     * Categories in display order, read by the click handlers for the category name; filled by
     * initData from the cache or by loadData from the server.
     */
    private ArrayList<WaimaiButtonInfo> listData;
    /**
     * Used for the preferences, the cache and for starting activities.
     */
    private final Context context;

    public WaimaiButtonView(Context context) {
        this(context, null);
    }

    public WaimaiButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaimaiButtonView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.listData = new ArrayList<WaimaiButtonInfo>();
        // initUI must run first, because initData writes to the button and label views that it
        // looks up.
        initUI(this.context);
        initData();
        // Issued after the cached data is bound, so the buttons show something while the request
        // is pending.
        loadData();
    }

    private void initUI(final Context context) {
        LayoutInflater.from(context).inflate(
                R.layout.layout_waimai_button, this, true);
        button1 = (ImageView) findViewById(R.id.button1);
        button2 = (ImageView) findViewById(R.id.button2);
        button3 = (ImageView) findViewById(R.id.button3);
        button4 = (ImageView) findViewById(R.id.button4);
        // All four handlers run the same checks and differ only in the listData index passed on.
        button1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Login state is read fresh on each tap from the userInfo preferences; a missing
                // key yields an empty string.
                SharedPreferences sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                String token = sp.getString("user_token", "");
                String name = sp.getString("user_name", "");

                // No token means the user is not logged in, so the login screen opens instead of
                // the category.
                if (token.equals("")) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    context.startActivity(intent);
                } else if (name.equals("")) {
                    Toast.makeText(context, "信息不全，请先完善个人资料", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getContext(), InforActivity.class);
                    context.startActivity(intent);
                } else {
                    // Requires four categories; with fewer, for example a response of three items,
                    // a tap that passes both checks does nothing.
                    if (listData.size() >= 4) {
                        Intent intent = new Intent(context, DaimaiActivity.class);
                        // Index 0 belongs to button1; buttons two to four use indexes 1 to 3.
                        intent.putExtra("CategoryName", listData.get(0).getCateogoryName());
                        context.startActivity(intent);
                    }
                }
            }
        });
        button2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                SharedPreferences sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                String token = sp.getString("user_token", "");
                String name = sp.getString("user_name", "");

                if (token.equals("")) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    context.startActivity(intent);
                } else if (name.equals("")) {
                    Toast.makeText(context, "信息不全，请先完善个人资料", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getContext(), InforActivity.class);
                    context.startActivity(intent);
                } else {
                    if (listData.size() >= 4) {
                        Intent intent = new Intent(context, DaimaiActivity.class);
                        intent.putExtra("CategoryName", listData.get(1).getCateogoryName());
                        context.startActivity(intent);
                    }
                }
            }
        });
        button3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                SharedPreferences sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                String token = sp.getString("user_token", "");
                String name = sp.getString("user_name", "");

                if (token.equals("")) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    context.startActivity(intent);
                } else if (name.equals("")) {
                    Toast.makeText(context, "信息不全，请先完善个人资料", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getContext(), InforActivity.class);
                    context.startActivity(intent);
                } else {
                    if (listData.size() >= 4) {
                        Intent intent = new Intent(context, DaimaiActivity.class);
                        intent.putExtra("CategoryName", listData.get(2).getCateogoryName());
                        context.startActivity(intent);
                    }
                }
            }
        });

        button4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                SharedPreferences sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                String token = sp.getString("user_token", "");
                String name = sp.getString("user_name", "");

                if (token.equals("")) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    context.startActivity(intent);
                } else if (name.equals("")) {
                    Toast.makeText(context, "信息不全，请先完善个人资料", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getContext(), InforActivity.class);
                    context.startActivity(intent);
                } else {
                    if (listData.size() >= 4) {
                        Intent intent = new Intent(context, DaimaiActivity.class);
                        intent.putExtra("CategoryName", listData.get(3).getCateogoryName());
                        context.startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Binds the cached images and labels to the four buttons and copies the cache into listData,
     * but only when it holds at least four entries; entries past the fourth go into listData but
     * are never shown.
     */
    void initData() {
        try {
            String result = SharedPMananger.getString(this.context, "WAIMAIBUTTON", "");
            if (result != "") {
                Gson gson = new Gson();
                ArrayList<WaimaiButtonInfo> list = gson.fromJson(result, new TypeToken<ArrayList<WaimaiButtonInfo>>() {
                }.getType());
                // With fewer than four cached entries neither the views nor listData change, so a
                // shorter list that loadData just stored stays in listData without being bound.
                if (list != null && list.size() >= 4) {
                    // ImageLoader loads each image URL asynchronously into its button, so the
                    // image may appear after this call returns.
                    ImageLoader.getInstance().displayImage(list.get(0).getImgs(), button1);
                    ImageLoader.getInstance().displayImage(list.get(1).getImgs(), button2);
                    ImageLoader.getInstance().displayImage(list.get(2).getImgs(), button3);
                    ImageLoader.getInstance().displayImage(list.get(3).getImgs(), button4);
                    ((TextView) findViewById(R.id.tv_button1)).setText(list.get(0).getCateogoryName());
                    ((TextView) findViewById(R.id.tv_button2)).setText(list.get(1).getCateogoryName());
                    ((TextView) findViewById(R.id.tv_button3)).setText(list.get(2).getCateogoryName());
                    ((TextView) findViewById(R.id.tv_button4)).setText(list.get(3).getCateogoryName());
                    // Replaced as a whole rather than merged, after every view has been bound.
                    listData.clear();
                    listData.addAll(list);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Requests the category list; onFailure and a nonzero errorcode leave listData, the cache and
     * the buttons unchanged.
     */
    void loadData() {
        HttpParams params = new HttpParams();
        KJHttp kjHttp = HttpUtil.getKJHttp();
        kjHttp.post(HttpUtil.URL + "/GetFoodShopImgAndStyle", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                try {
                    final JSONObject jsonObject = new JSONObject(t);
                    int errorcode = jsonObject.getInt("errorcode");
                    if (errorcode == 0) {
                        // Cleared before parsing, so a missing ShopCategory or Img field partway
                        // through leaves a partial list and skips both the cache write and the
                        // rebind.
                        listData.clear();
                        JSONArray items = jsonObject.getJSONArray("ReturnList");
                        for (int i = 0; i < items.length(); i++) {
                            JSONObject jo = items.getJSONObject(i);
                            WaimaiButtonInfo model = new WaimaiButtonInfo();
                            model.setCateogoryName(jo.getString("ShopCategory"));
                            model.setImgs(jo.getString("Img"));
                            listData.add(model);
                        }
                        //  写入
                        Gson gson = new Gson();
                        // The new list replaces the cached copy, and initData then re-reads it, so
                        // the buttons are bound the same way as at startup.
                        SharedPMananger.remove(WaimaiButtonView.this.context, "WAIMAIBUTTON");
                        SharedPMananger.putString(WaimaiButtonView.this.context, "WAIMAIBUTTON", gson.toJson(listData));
                        // initData also copies the cache into listData again, which at this point
                        // already holds the same entries.
                        initData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errcode, String strMsg) {
            }
        });
    }
}
