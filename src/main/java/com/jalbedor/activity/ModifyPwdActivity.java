/*
 * Changes the signed-in user's password. The button's listener checks the three fields on the
 * device, then loadData posts the MD5 digests of the old and new passwords, with the stored token
 * and account, to the UpdatePwd endpoint. The screen closes once the server answers with error
 * code 0. loadCode posts the stored account to BuildVerifyCode and shows the server's message
 * whatever the code is.
 */
package com.jalbedor.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalbedor.dialog.CustomProgressDialog;
import com.jalbedor.hoteljob.BaseActivity;
import com.jalbedor.hoteljob.R;
import com.jalbedor.utils.HttpUtil;
import com.jalbedor.utils.MD5Util;

import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class ModifyPwdActivity extends BaseActivity {
    @BindView(R.id.et_modify_oldpwd)
    EditText et_modify_oldpwd;

    @BindView(R.id.et_modify_newpwd)
    EditText et_modify_newpwd;

    @BindView(R.id.et_modify_reptpwd)
    EditText et_modify_reptpwd;

    @BindView(R.id.btn_modify_sure)
    Button btn_modify_sure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifypwd);
        // ButterKnife fills all four annotated fields here, so it must run before btn_modify_sure
        // gets its listener.
        ButterKnife.bind(this);

        btn_modify_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPwd = et_modify_oldpwd.getText().toString().trim();
                String newPwd = et_modify_newpwd.getText().toString().trim();
                String reptPwd = et_modify_reptpwd.getText().toString().trim();

                // Checks stop at the first failure: empty old, empty new, empty confirmation,
                // confirmation differing from new, then new-password length. The old password is
                // only checked for being non-empty.
                if (oldPwd.equals("")) {
                    Toast.makeText(ModifyPwdActivity.this, "请输入原密码！", Toast.LENGTH_LONG).show();
                } else if (newPwd.equals("")) {
                    Toast.makeText(ModifyPwdActivity.this, "请输入新密码！", Toast.LENGTH_LONG).show();
                } else if (reptPwd.equals("")) {
                    Toast.makeText(ModifyPwdActivity.this, "请输入确认密码！", Toast.LENGTH_LONG).show();
                } else if (!reptPwd.equals(newPwd)) {
                    Toast.makeText(ModifyPwdActivity.this, "确认密码与新密码不一致！", Toast.LENGTH_LONG).show();
                } else if (!isPasswordValid(newPwd)) {
                    Toast.makeText(ModifyPwdActivity.this, "请输入6~18位字符！", Toast.LENGTH_LONG).show();
                } else {
                    loadData();
                }
            }
        });
    }

    /**
     * Reads and trims the fields again instead of taking them from the listener; the listener
     * calls this only after all its checks pass.
     */
    void loadData() {
        final CustomProgressDialog myDialog = CustomProgressDialog
                .createDialog(this);
        myDialog.show();

        SharedPreferences sp = getSharedPreferences("userInfo",
                MODE_PRIVATE);
        String mobile = sp.getString("user_account", "");
        String token = sp.getString("user_token", "");
        String oldPwd = et_modify_oldpwd.getText().toString().trim();
        String newPwd = et_modify_newpwd.getText().toString().trim();
        HttpParams params = new HttpParams();
        params.put("Token", token);
        params.put("Mobile", mobile);
        // Both passwords are hashed with MD5Util, the same way LoginActivity hashes the password
        // it sends at sign-in, so the two must stay in step.
        params.put("OldPwd", MD5Util.getMD5String(oldPwd));
        params.put("NewPwd", MD5Util.getMD5String(newPwd));

        KJHttp kjHttp = HttpUtil.getKJHttp();
        kjHttp.post(HttpUtil.URL + "/UpdatePwd", params, new HttpCallBack() {

            @Override
            public void onSuccess(String t) {
                myDialog.dismiss();

                try {
                    JSONObject jsonObject = new JSONObject(t);
                    // errorcode is compared as a string; org.json's getString gives "0" for a
                    // numeric 0 as well.
                    if (jsonObject.getString("errorcode").equals("0")) {
                        Toast.makeText(ModifyPwdActivity.this, "密码修改成功!", Toast.LENGTH_LONG).show();
                        // On success the screen closes and the stored token and account in
                        // preferences stay as they were.
                        finish();
                    } else {
                        Toast.makeText(ModifyPwdActivity.this, jsonObject.getString("errormsg"), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // A body that isn't JSON, or lacks errorcode or errormsg, lands here and gets
                    // the same toast as a network failure.
                    e.printStackTrace();
                    Toast.makeText(ModifyPwdActivity.this, "网络异常", Toast.LENGTH_LONG).show();
                }
            }

            public void onFailure(int errorNo, String strMsg) {
                myDialog.dismiss();

                Toast.makeText(ModifyPwdActivity.this, "网络异常",
                        Toast.LENGTH_LONG).show();
            }

        });
    }

    void loadCode() {
        SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        String mobile = sp.getString("user_account", "");

        HttpParams params = new HttpParams();
        params.put("Mobile", mobile);
        params.put("MsgType", "修改密码");

        KJHttp kjHttp = HttpUtil.getKJHttp();
        kjHttp.post(HttpUtil.URL + "/BuildVerifyCode", params, new HttpCallBack() {

            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    int errorcode = jsonObject.getInt("errorcode");
                    // Both branches show errormsg, so success and failure differ to the user only
                    // by the text the server returns.
                    if (errorcode == 0) {
                        Toast.makeText(ModifyPwdActivity.this, jsonObject.getString("errormsg"), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ModifyPwdActivity.this, jsonObject.getString("errormsg"), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onFailure(Throwable t, int errorNo, String strMsg) {

            }
        });
    }

    private boolean isPasswordValid(String password) {
        return password.length() >= 6 && password.length() <= 18;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
