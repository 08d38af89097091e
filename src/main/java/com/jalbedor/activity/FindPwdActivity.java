/*
 * Resets a forgotten password by phone in two server calls: one button asks the server to send a
 * verification code, and the other submits the phone, code and new password. A single listener
 * class serves both buttons. It reads all four input fields on each click and branches on the
 * clicked view's id. loadCode and loadData read the fields again instead of taking the values the
 * listener checked. They report results through toasts or, when the reset succeeds, a dialog that
 * closes the screen.
 */
package com.jalbedor.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalbedor.hoteljob.BaseActivity;
import com.jalbedor.hoteljob.R;
import com.jalbedor.utils.HttpUtil;
import com.jalbedor.utils.MD5Util;
import com.jalbedor.views.TimeButton;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * Resets the account password using a verification code sent to the phone.
 */
public class FindPwdActivity extends BaseActivity {

    @BindView(R.id.action_phone)
    EditText action_phone;
    @BindView(R.id.action_checkcode)
    EditText action_checkcode;
    @BindView(R.id.action_password)
    EditText action_password;
    @BindView(R.id.action_password_repeat)
    EditText action_password_repeat;

    /**
     * Countdown button that also triggers loadCode; onCreate gives it before and after labels and
     * a length of 60 * 1000 = 60000.
     */
    @BindView(R.id.get_checkcode)
    TimeButton get_checkcode;
    @BindView(R.id.email_sign_in_button)
    Button email_sign_in_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpwd);
        ButterKnife.bind(this);

        email_sign_in_button.setOnClickListener(new myListener());
        // The saved-state bundle is handed to the button before its labels and length are set.
        get_checkcode.onCreate(savedInstanceState);
        get_checkcode.setTextAfter("秒后重新获取").setTextBefore("获取验证码").setLenght(60 * 1000);
        get_checkcode.setOnClickListener(new myListener());
    }

    /**
     * A new instance is attached to each button. The class has no fields, so both instances behave
     * the same and differ only by the id of the view passed in.
     */
    class myListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String phone = action_phone.getText().toString().trim();
            String code = action_checkcode.getText().toString().trim();
            String pwd = action_password.getText().toString().trim();
            String reptPwd = action_password_repeat.getText().toString().trim();
            // The code request needs only a non-empty phone; isAccountValid is not applied before
            // loadCode runs.
            if (v.getId() == R.id.get_checkcode) {
                if (phone.equals("")) {
                    Toast.makeText(FindPwdActivity.this, "请输入手机号！", Toast.LENGTH_LONG).show();
                    return;
                }
                loadCode();
            }

            // Checks run in a fixed order and only the first failing one is reported: empty phone,
            // code, password and repeat, then mismatch, phone format and password length. For
            // example, phone "123" with a code and matching passwords passes every empty check and
            // stops at the phone-format toast, so loadData is not called.
            if (v.getId() == R.id.email_sign_in_button) {
                if (phone.equals("")) {
                    Toast.makeText(FindPwdActivity.this, "请输入手机号！", Toast.LENGTH_LONG).show();
                } else {
                    if (code.equals("")) {
                        Toast.makeText(FindPwdActivity.this, "请输入验证码！", Toast.LENGTH_LONG).show();
                    } else {
                        if (pwd.equals("")) {
                            Toast.makeText(FindPwdActivity.this, "请输入登录密码！", Toast.LENGTH_LONG).show();
                        } else {
                            if (reptPwd.equals("")) {
                                Toast.makeText(FindPwdActivity.this, "请输入确认密码！", Toast.LENGTH_LONG).show();
                            } else {
                                if (!reptPwd.equals(pwd)) {
                                    Toast.makeText(FindPwdActivity.this, "密码不一致！", Toast.LENGTH_LONG).show();
                                } else {
                                    if (!isAccountValid(phone)) {
                                        Toast.makeText(FindPwdActivity.this, "请输入正确手机号！", Toast.LENGTH_LONG).show();
                                    } else {
                                        if (!isPasswordValid(pwd)) {
                                            Toast.makeText(FindPwdActivity.this, "请输入6~18位字符！", Toast.LENGTH_LONG).show();
                                        } else {
                                            loadData();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Accepts exactly 11 digits whose first is 1 and whose second is one of 3, 4, 5, 7, 8 or 9.
     * "13000000000" matches, "12000000000" fails at the second digit, and a 10-digit string fails
     * the {9} count.
     */
    private boolean isAccountValid(String account) {
        Pattern p = Pattern.compile("^1[345789][0-9]{9}$");
        Matcher m = p.matcher(account);
        return m.matches();
    }

    /**
     * Counts characters of the already trimmed password and is inclusive at both ends: 6 and 18
     * pass, 5 and 19 fail.
     */
    private boolean isPasswordValid(String password) {
        return password.length() >= 6 && password.length() <= 18;
    }

    void loadCode() {
        String mobile = action_phone.getText().toString().trim();
        HttpParams params = new HttpParams();
        params.put("Mobile", mobile);
        params.put("MsgType", "找回密码");
        KJHttp kjHttp = HttpUtil.getKJHttp();
        kjHttp.post(HttpUtil.URL + "/BuildVerifyCode", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    int errorcode = jsonObject.getInt("errorcode");
                    // Both branches show the server's errormsg, so the user sees the server's text
                    // whether or not errorcode is 0. Only a body that is not JSON or lacks a key
                    // falls to the local failure toast.
                    if (errorcode == 0) {
                        Toast.makeText(FindPwdActivity.this, jsonObject.getString("errormsg"), Toast.LENGTH_LONG)
                                .show();
                    } else {
                        Toast.makeText(FindPwdActivity.this, jsonObject.getString("errormsg"), Toast.LENGTH_LONG)
                                .show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(FindPwdActivity.this, "获取验证码失败!", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                Toast.makeText(FindPwdActivity.this, "获取验证码失败!", Toast.LENGTH_LONG).show();
            }
        });
    }

    void loadData() {
        String mobile = action_phone.getText().toString().trim();
        String newPwd = action_password.getText().toString().trim();
        String code = action_checkcode.getText().toString().trim();
        HttpParams params = new HttpParams();
        params.put("Mobile", mobile);
        // The new password is passed through MD5Util.getMD5String before sending; the phone and
        // code are sent trimmed but otherwise as typed.
        params.put("NewPwd", MD5Util.getMD5String(newPwd));
        params.put("VerifyCode", code);
        KJHttp kjHttp = HttpUtil.getKJHttp();
        kjHttp.post(HttpUtil.URL + "/FindPwd", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    int errorcode = jsonObject.getInt("errorcode");
                    // Only errorcode 0 counts as success. The dialog's confirm button calls
                    // finish(), so the screen stays open until the user confirms.
                    if (errorcode == 0) {
                        AlertDialog.Builder normalDialog = new AlertDialog.Builder(
                                FindPwdActivity.this);
//设置提示框标题
                        normalDialog.setTitle("已成功修改密码，请登录");
//设置提示框的按钮
                        normalDialog.setPositiveButton("确认",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });
                        // 显示
                        normalDialog.show();
                    } else {
                        // Any other code shows the server's errormsg and leaves the fields filled
                        // for another try.
                        Toast.makeText(FindPwdActivity.this, jsonObject.getString("errormsg"), Toast.LENGTH_LONG)
                                .show();
                    }
                } catch (Exception e) {
                    // A body that is not JSON or lacks the expected keys gets the same network
                    // message as a failed request.
                    e.printStackTrace();
                    Toast.makeText(FindPwdActivity.this, "网络异常", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                Toast.makeText(FindPwdActivity.this, "网络异常", Toast.LENGTH_LONG).show();
            }
        });
    }
}
