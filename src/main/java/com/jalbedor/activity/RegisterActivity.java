/*
 * Registers a new user by phone number. onCreate wires three click handlers: one asks the server
 * for a verification code through loadCode, one opens the service agreement in MyWebActivity, and
 * one checks the form before loadData posts it. Both requests go through the KJHttp instance from
 * HttpUtil and parse a JSON reply in which an errorcode of 0 means success and errormsg carries
 * the server text. The bound view fields are the only shared state, and each handler re-reads them
 * when it runs.
 */
package com.jalbedor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalbedor.dialog.CustomProgressDialog;
import com.jalbedor.hoteljob.BaseActivity;
import com.jalbedor.hoteljob.R;
import com.jalbedor.utils.CommonUtil;
import com.jalbedor.utils.HttpUtil;
import com.jalbedor.utils.MD5Util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class RegisterActivity extends BaseActivity {
    /**
     * Each view field is injected by ButterKnife.bind in onCreate, so it is null until that call
     * has run.
     */
    @BindView(R.id.action_phone)
    EditText action_phone;
    @BindView(R.id.action_password)
    EditText action_password;
    @BindView(R.id.action_password_repeat)
    EditText action_password_repeat;
    @BindView(R.id.action_checkcode)
    EditText action_checkcode;
    @BindView(R.id.get_checkcode)
    TextView get_checkcode;
    @BindView(R.id.btn_reg)
    Button btn_reg;
    @BindView(R.id.recomend_phone)
    EditText recomend_phone;
    @BindView(R.id.service_agreement)
    TextView service_agreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, because Android rejects window
        // features requested after content is added. ButterKnife.bind then needs the inflated
        // layout to find these ids.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);

        get_checkcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same double-click guard is used on the register button, so rapid taps do not
                // send duplicate requests.
                if(CommonUtil.isFastDoubleClick()){
                    return;
                }
                loadCode();
            }
        });

        service_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RegisterActivity.this, MyWebActivity.class);
                intent.putExtra("title", "服务协议");
                intent.putExtra("linkUrl", HttpUtil.BASEURL + "/BaseSet/NewsDetails.aspx?Id=643c036a-53aa-4c7a-9d8a-4e1841818dab");
                startActivity(intent);
            }
        });

        btn_reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtil.isFastDoubleClick()){
                    return;
                }

                String mobile = action_phone.getText().toString().trim();
                String recommendphone = recomend_phone.getText().toString().trim();
                String pwd = action_password.getText().toString().trim();
                String reptPwd = action_password_repeat.getText().toString().trim();
                String verifyCode = action_checkcode.getText().toString().trim();

                // Only the first failing check shows a toast, and loadData runs only when every
                // check passes. The recommender number is optional: an empty value skips its
                // format check. The password length is checked only after both entries match, and
                // the verification code is only checked for being non-empty.
                if(mobile.equals("")){
                    Toast.makeText(RegisterActivity.this, "请输入手机号码！",Toast.LENGTH_LONG).show();
                }else if (!isAccountValid(mobile)){
                    Toast.makeText(RegisterActivity.this, "请输入正确手机号！",Toast.LENGTH_LONG).show();
                }else if (!recommendphone.equals("") && !isAccountValid(recommendphone)){
                    Toast.makeText(RegisterActivity.this, "推荐人手机号码格式不正确！",Toast.LENGTH_LONG).show();
                }else if (pwd.equals("")){
                    Toast.makeText(RegisterActivity.this, "请输入登录密码！",Toast.LENGTH_LONG).show();
                }else if (reptPwd.equals("")){
                    Toast.makeText(RegisterActivity.this, "请输入确认密码！",Toast.LENGTH_LONG).show();
                }else if (!reptPwd.equals(pwd)){
                    Toast.makeText(RegisterActivity.this, "密码不一致！",Toast.LENGTH_LONG).show();
                }else if (!isPasswordValid(pwd)){
                    Toast.makeText(RegisterActivity.this, "请输入6~18位字符！",Toast.LENGTH_LONG).show();
                }
                else if(verifyCode.equals("")){
                    Toast.makeText(RegisterActivity.this, "请输入验证码！",Toast.LENGTH_LONG).show();
                }else {
                    loadData();
                }
            }
        });
    }

    /**
     * The phone field is read as typed, trimmed but not checked with isAccountValid, so an empty
     * or malformed number still reaches the server, which decides the reply.
     */
    void loadCode(){//获取验证码
        String mobile = action_phone.getText().toString().trim();

        HttpParams params = new HttpParams();
        params.put("Mobile", mobile);
        params.put("MsgType", "注册");

        KJHttp kjHttp = HttpUtil.getKJHttp();
        kjHttp.post(HttpUtil.URL + "/BuildVerifyCode", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    int errorcode = jsonObject.getInt("errorcode");
                    // Both branches show the server's errormsg, so success and rejection look the
                    // same to the user. A reply that fails to parse only prints a stack trace and
                    // shows nothing.
                    if(errorcode == 0){
                        Toast.makeText(RegisterActivity.this, jsonObject.getString("errormsg"),Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(RegisterActivity.this, jsonObject.getString("errormsg"),Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void onFailure(int errorNo, String strMsg) {
                // A transport failure shows a fixed message instead of the server text.
                Toast.makeText(RegisterActivity.this, "获取验证码失败!",Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Called only after the register handler's checks pass. The fields are read again here, and
     * the repeat password is not sent.
     */
    void loadData(){
        // The progress dialog is held in a final local so both callbacks can dismiss it. Each
        // callback path dismisses it once.
        final CustomProgressDialog myDialog = CustomProgressDialog.createDialog(this);
        myDialog.show();

        String mobile = action_phone.getText().toString().trim();
        String recommend = recomend_phone.getText().toString().trim();
        String pwd = action_password.getText().toString().trim();
        String verifyCode = action_checkcode.getText().toString().trim();

        HttpParams params = new HttpParams();
        params.put("Mobile", mobile);
        params.put("RecommendUserMobile", recommend);
        // The password is sent as the hash returned by MD5Util.getMD5String, never as the typed
        // text.
        params.put("Pwd", MD5Util.getMD5String(pwd));
        params.put("VerifyCode",verifyCode);

        KJHttp kjHttp = HttpUtil.getKJHttp();
        kjHttp.post(HttpUtil.URL + "/RegUsers", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    int errorcode = jsonObject.getInt("errorcode");
                    if(errorcode == 0){
                        Toast.makeText(RegisterActivity.this, "注册成功，请登录系统",Toast.LENGTH_LONG).show();
                        // On success the activity closes, so the user returns to whatever screen
                        // started registration.
                        finish();
                    }else{
                        Toast.makeText(RegisterActivity.this, jsonObject.getString("errormsg"),Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(RegisterActivity.this, "注册失败",Toast.LENGTH_LONG).show();
                }
                // This dismiss sits after the try/catch, so it also runs when the reply is not
                // valid JSON or lacks errorcode.
                myDialog.dismiss();
            }
            @Override
            public void onFailure(int errorNo, String strMsg) {
                myDialog.dismiss();
                Toast.makeText(RegisterActivity.this, "注册失败",Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The pattern needs exactly 11 digits: a leading 1, then one of 3, 4, 5, 7, 8 or 9, then nine
     * more digits. For example, 13800000000 matches, while 12800000000 fails on its second digit
     * and 1380000000 fails because it has only ten digits.
     */
    private boolean isAccountValid(String account){//校验手机号
        Pattern p = Pattern.compile("^1[345789][0-9]{9}$");
        Matcher m = p.matcher(account);
        return m.matches();
    }

    /**
     * The length counts the already-trimmed text and is inclusive at both ends: 6 and 18
     * characters pass, while a 5-character entry such as abc12 fails.
     */
    private boolean isPasswordValid(String password){
        return password.length() >= 6 && password.length() <= 18;
    }
}
