/*
 * Runs a full-screen splash advert with a three-second countdown before opening MainActivity. The
 * image comes from an advert cached as JSON in shared preferences plus a downloaded file, or else
 * from a bundled resource. A handler tick each second updates the skip label and opens
 * MainActivity at zero. Tapping the skip label, or the image when a link exists, leaves early and
 * cancels the pending tick.
 */
package com.jalbedor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalbedor.entity.AdvlistInfo;
import com.jalbedor.hoteljob.BaseActivity;
import com.jalbedor.hoteljob.MainActivity;
import com.jalbedor.hoteljob.R;
import com.jalbedor.utils.CommonUtil;
import com.jalbedor.utils.ConfigUtil;
import com.jalbedor.utils.SharedPMananger;

public class AdvertActivity extends BaseActivity {
    private TextView tvButton;
    private ImageView ivImage;
    /**
     * Seconds left on the countdown, shown on the skip label and decremented by each handler tick.
     */
    private int second = 3;
    /**
     * Built during activity construction on the main thread, so its messages run on the main
     * looper and may touch views.
     */
    private MyHandler handler = new MyHandler();
    private AdvlistInfo advert;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager. LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_advert);
        ivImage=(ImageView)findViewById(R.id.ivImage);
        try {
            String result = SharedPMananger.getString(this, ConfigUtil.SP_ADVERT_INDEX, "");
            if (!result.equals("")) {
                // advert is set before the image is checked, so a cached link still works when the
                // image file is missing and the fallback picture is shown.
                advert = new Gson().fromJson(result, new TypeToken<AdvlistInfo>() {
                }.getType());
                String ALBUM_PATH = ConfigUtil.SD_PATH + "download/advert.jpg";
                Bitmap bm = BitmapFactory.decodeFile(ALBUM_PATH);
                if (bm != null) {
                    ivImage.setImageBitmap(bm);
                } else {
                    // An unreadable or missing image file drops the cached advert entry, so later
                    // launches show the bundled image until a new advert is saved.
                    SharedPMananger.remove(this, ConfigUtil.SP_ADVERT_INDEX);
                    ivImage.setImageResource(R.mipmap.advert);
                }
            }
            else {
                ivImage.setImageResource(R.mipmap.advert);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ivImage.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                if (advert!=null && advert.getLinkUrl()!=null && !advert.getLinkUrl().equals("") ){
                    Intent intent = new Intent();
                    intent.setClass(AdvertActivity.this, MainActivity.class);
                    intent.putExtra("link",advert.getLinkUrl());
                    startActivity(intent);
                    // Removing the pending tick before finishing stops the countdown from reaching
                    // zero and opening MainActivity a second time.
                    handler.removeMessages(1);
                    finish();
                }
            }
        });

        tvButton=(TextView)findViewById(R.id.tvButton);
        tvButton.setText("跳过广告 " + second);
        tvButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                if (!CommonUtil.isFastDoubleClick()) {
                    Intent intent = new Intent();
                    intent.setClass(AdvertActivity.this, MainActivity.class);
                    startActivity(intent);
                    handler.removeMessages(1);
                    finish();
                }
            }
        });
        // Starts the countdown. Worked example: the label shows 3, then ticks at one, two and
        // three seconds set it to 2, then 1, then open MainActivity at 0.
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    protected void onDestroy() {
        // Clears a tick still queued when the activity is destroyed, since the handler holds a
        // reference to this activity.
        handler.removeMessages(1);
        super.onDestroy();
    }

    @SuppressLint("HandlerLeak")
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                second = second - 1;
                // No new message is posted on this branch, so the countdown ends here without
                // another removeMessages call.
                if (second == 0) {
                    Intent intent = new Intent();
                    intent.setClass(AdvertActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    tvButton.setText("跳过广告 " + second);
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
            }
            super.handleMessage(msg);
        }
    }


}
