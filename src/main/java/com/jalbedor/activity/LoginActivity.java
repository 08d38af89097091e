/*
 * Runs the sign-in screen. It prefills the phone field from the "userInfo" preferences, checks the
 * phone number and password on the device, then posts them to the server's LoginCheck endpoint
 * through KJHttp. One click-listener class sends the sign-in button to validation and sends the
 * two text links to the register and password-recovery screens. When the error code is zero, the
 * response fields are saved into the same "userInfo" preferences that the message and
 * password-change screens read for their token and account. The activity then finishes with result
 * code 1.
 */
package com.jalbedor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.jalbedor.dialog.CustomProgressDialog;
import com.jalbedor.entity.UserInfo;
import com.jalbedor.hoteljob.BaseActivity;
import com.jalbedor.hoteljob.R;
import com.jalbedor.utils.CommonUtil;
import com.jalbedor.utils.HttpUtil;
import com.jalbedor.utils.MD5Util;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class LoginActivity extends BaseActivity {
    TextView hasNoAccount, forget_password;
    Button email_sign_in_button;
    UserInfo user;

    EditText et_per_password;
    AutoCompleteTextView tv_account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because the platform throws if
        // window features are requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        hasNoAccount = (TextView) findViewById(R.id.has_no_account);
        // Each view gets its own MyClickListener instance, and onClick tells them apart by view
        // id, so a new clickable view here also needs a branch there.
        hasNoAccount.setOnClickListener(new MyClickListener());
        forget_password = (TextView) findViewById(R.id.forget_password);
        forget_password.setOnClickListener(new MyClickListener());

        email_sign_in_button = (Button) findViewById(R.id.email_sign_in_button);
        email_sign_in_button.setOnClickListener(new MyClickListener());

        et_per_password = (EditText) findViewById(R.id.et_per_password);
        tv_account = (AutoCompleteTextView) findViewById(R.id.tv_account);

        // The account saved under "user_account" by an earlier successful login is put back in the
        // field; on first run the empty default leaves it blank.
        SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        String mobile = sp.getString("user_account", "");
        tv_account.setText(mobile);
    }

    /**
     * Only called after MyClickListener's checks pass, so the account is an 11-digit number and
     * the password has 6 to 18 characters. The progress dialog is dismissed on every path of both
     * callbacks.
     */
    void loadData() {
        final CustomProgressDialog myDialog = CustomProgressDialog
                .createDialog(this);
        myDialog.show();

        String account = tv_account.getText().toString().trim();
        String pwd = et_per_password.getText().toString().trim();

        HttpParams params = new HttpParams();
        params.put("Mobile", account);
        // Only the MD5Util digest of the trimmed password is sent. ModifyPwdActivity hashes OldPwd
        // and NewPwd the same way, so the two must stay in step.
        params.put("Password", MD5Util.getMD5String(pwd));

        KJHttp kjHttp = HttpUtil.getKJHttp();
        kjHttp.post(HttpUtil.URL + "/LoginCheck", params,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        try {
                            JSONObject jsonObject = new JSONObject(t);
                            // getInt throws if errorcode is missing or not numeric, which lands in
                            // the catch and shows the generic failure toast.
                            int errorcode = jsonObject.getInt("errorcode");
                            if (errorcode == 0) {
                                MobclickAgent.onProfileSignIn(jsonObject.getString("UserId"));
                                SharedPreferences sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                                // Each getString below throws JSONException if its key is absent.
                                // Because commit comes last, a response missing any field writes
                                // nothing to preferences and falls to the catch.
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString("user_token", jsonObject.getString("Token"));
                                editor.putString("user_name", jsonObject.getString("NickName"));
                                editor.putString("user_truename", jsonObject.getString("TrueName"));
                                editor.putString("user_sex", jsonObject.getString("Sex"));
                                editor.putString("user_img", jsonObject.getString("Imgs"));
                                editor.putString("user_area", jsonObject.getString("Area"));
                                editor.putString("user_college", jsonObject.getString("College"));
                                editor.putString("user_level", jsonObject.getString("UserLevel"));
                                editor.putString("user_account", tv_account.getText().toString().trim());
                                // commit writes synchronously, so the stored values are in place
                                // before the caller receives result code 1.
                                editor.commit();

                                setResult(1);
                                finish();
                            } else {
                                Toast.makeText(LoginActivity.this, jsonObject.getString("errormsg"),
                                        Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(LoginActivity.this, "登录失败",
                                    Toast.LENGTH_LONG).show();
                        }
                        // Placed after the try/catch so the dialog closes after a success, a
                        // server error code or a parse failure alike.
                        myDialog.dismiss();
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        myDialog.dismiss();
                        Toast.makeText(LoginActivity.this, "登录失败",
                                Toast.LENGTH_LONG).show();
                    }

                });
    }

    class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            // Nothing happens for this click when CommonUtil.isFastDoubleClick returns true.
            if (!CommonUtil.isFastDoubleClick()) {
                if (arg0.getId() == R.id.email_sign_in_button) {
                    String account = tv_account.getText().toString().trim();
                    String pwd = et_per_password.getText().toString().trim();

                    // Checks stop at the first failure, so only one toast appears: empty account,
                    // then bad format, then empty password, then length.
                    if (account.equals("")) {
                        Toast.makeText(LoginActivity.this, "请输入手机号码！",
                                Toast.LENGTH_LONG).show();
                    } else if (!isAccountValid(account)) {
                        Toast.makeText(LoginActivity.this, "请输入正确的手机号码！",
                                Toast.LENGTH_LONG).show();
                    } else if (pwd.equals("")) {
                        Toast.makeText(LoginActivity.this, "请输入密码！",
                                Toast.LENGTH_LONG).show();
                    } else if (!isPasswordValid(pwd)) {
                        Toast.makeText(LoginActivity.this, "密码6-18个字符！",
                                Toast.LENGTH_LONG).show();
                    } else {
                        loadData();
                    }
                } else if (arg0.getId() == R.id.has_no_account) {
                    Intent intent = new Intent();
                    intent.setClass(LoginActivity.this, RegisterActivity.class);
                    startActivity(intent);
                } else if (arg0.getId() == R.id.forget_password) {
                    Intent intent = new Intent();
                    intent.setClass(LoginActivity.this, FindPwdActivity.class);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Length is counted on the already trimmed text and is inclusive at both ends: "abcdef" (6)
     * passes, while "abcde" (5) and any 19-character string fail.
     */
    private boolean isPasswordValid(String password) {
        return password.length() >= 6 && password.length() <= 18;
    }

    private boolean isAccountValid(String account) {
        // Requires exactly 11 digits, a leading 1 and a second digit from 3, 4, 5, 7, 8 or 9.
        // "13812345678" matches, "12812345678" fails on its second digit, and "1381234567" fails
        // with only 10 digits.
        Pattern p = Pattern.compile("^1[345789][0-9]{9}$");
        Matcher m = p.matcher(account);
        return m.matches();
    }
}
