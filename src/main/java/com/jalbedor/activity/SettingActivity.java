/*
 * Settings screen whose logout button wipes the "userInfo" preferences and closes the tab host
 * held in BaseApplication.tabActivity. It then launches a fresh MainActivity and closes itself.
 */
package com.jalbedor.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.jalbedor.hoteljob.BaseActivity;
import com.jalbedor.hoteljob.BaseApplication;
import com.jalbedor.hoteljob.MainActivity;
import com.jalbedor.hoteljob.R;

public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = getSharedPreferences("userInfo", MODE_PRIVATE).edit();
                editor.clear();
                // commit writes synchronously, so the cleared preferences are stored before the
                // new MainActivity is started.
                editor.commit();
                Toast.makeText(SettingActivity.this, "已退出登录", Toast.LENGTH_SHORT).show();
                // 重新打开主页，各标签页按未登录显示
                BaseApplication.tabActivity.finish();
                startActivity(new Intent(SettingActivity.this, MainActivity.class));
                // Finishing last removes the settings screen from the back stack, so pressing back
                // from the new main screen does not return here.
                finish();
            }
        });
    }
}
