/*
 * Collects a new phone number, checks its format, and hands it to BindPhone2Activity as the
 * "mobile" extra, started for a result. When that screen returns result code 1, this screen closes
 * too, so both steps of the flow end together.
 */
package com.jalbedor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.jalbedor.hoteljob.BaseActivity;
import com.jalbedor.hoteljob.R;

public class BindPhoneActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindphone);
        final EditText et_phone = (EditText) findViewById(R.id.et_new_phone);
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = et_phone.getText().toString().trim();
                // Accepts only 11 digits that start with 1 and whose second digit is 3, 4, 5, 7, 8
                // or 9. For example, "13000000000" passes, while "12000000000" or a 10-digit entry
                // fails. The input is trimmed first.
                if (!mobile.matches("^1[345789][0-9]{9}$")) {
                    Toast.makeText(BindPhoneActivity.this, "请输入正确的手机号码！", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(BindPhoneActivity.this, BindPhone2Activity.class);
                    intent.putExtra("mobile", mobile);
                    startActivityForResult(intent, 1);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, not requestCode; any other result leaves this screen open
        // for another try.
        if (resultCode == 1) {
            finish();
        }
    }
}
