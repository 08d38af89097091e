/*
 * Shows one job posting, found by the id passed in the launching Intent under "Id", and lets the
 * user apply for it or phone its contact. onCreate binds the views and puts a confirmation dialog
 * in front of both the apply button and the phone row. It then starts two independent POST
 * requests: isHaveApply sets the button from the stored login state and the server's record of
 * earlier applications, and loadData fills the text views. Login, profile and permission detours
 * come back through onActivityResult and onRequestPermissionsResult, keyed by request codes 1 and
 * 1000.
 */
package com.jalbedor.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalbedor.dialog.CustomProgressDialog;
import com.jalbedor.dialog.SweetAlertDialog;
import com.jalbedor.hoteljob.BaseActivity;
import com.jalbedor.hoteljob.R;
import com.jalbedor.utils.HttpUtil;

import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class JobDetailActivity extends BaseActivity {

    @BindView(R.id.tv_jobdetail_postname)
    TextView tv_jobdetail_postname;

    @BindView(R.id.tv_jobdetail_price)
    TextView tv_jobdetail_price;

    @BindView(R.id.tv_jobdetail_salarycate)
    TextView tv_jobdetail_salarycate;

    @BindView(R.id.tv_jobdetail_senddate)
    TextView tv_jobdetail_senddate;

    @BindView(R.id.tv_jobdetail_visitnum)
    TextView tv_jobdetail_visitnum;

    @BindView(R.id.tv_jobdetail_applynum)
    TextView tv_jobdetail_applynum;

    @BindView(R.id.tv_jobdetail_workdate)
    TextView tv_jobdetail_workdate;

    @BindView(R.id.tv_jobdetail_worktime)
    TextView tv_jobdetail_worktime;

    @BindView(R.id.tv_jobdetail_address)
    TextView tv_jobdetail_address;

    @BindView(R.id.tv_jobdetail_contents)
    TextView tv_jobdetail_contents;

    @BindView(R.id.tv_jobdetail_comname)
    TextView tv_jobdetail_comname;

    @BindView(R.id.tv_jobdetail_scale)
    TextView tv_jobdetail_scale;

    @BindView(R.id.tv_jobdetail_nature)
    TextView tv_jobdetail_nature;

    @BindView(R.id.tv_jobdetail_industry)
    TextView tv_jobdetail_industry;

    @BindView(R.id.btn_applypost)
    Button btn_applypost;

    @BindView(R.id.tv_jobdetail_jobcatename)
    TextView tv_jobdetail_jobcatename;

    @BindView(R.id.tv_jobdetail_demandsex)
    TextView tv_jobdetail_demandsex;

    @BindView(R.id.tv_jobdetail_contracter)
    TextView tv_jobdetail_contracter;

    @BindView(R.id.tv_jobdetail_contracttel)
    TextView tv_jobdetail_contracttel;

    @BindView(R.id.iv_index_sanjiao)
    ImageView ivIndexSanjiao;//三角

    @BindView(R.id.ll_phone)
    LinearLayout ll_phone;//打电话

    /**
     * Holds the same value as id. It is the one sent as PostId to the apply-check and apply
     * endpoints, while loadData sends id.
     */
    String postId;
    String id;
    /**
     * Overwritten from the "userInfo" preferences on every isHaveApply and applyPost call. An
     * empty string means no user is logged in.
     */
    String token;
    String moblie;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_detail);
        ButterKnife.bind(this);
        // Read once per creation of the activity. Both request paths below depend on it.
        id = getIntent().getStringExtra("Id");
        postId = id;

        // Applying always goes through a confirm dialog, so a stray tap sends nothing.
        btn_applypost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SweetAlertDialog dialog = new SweetAlertDialog(JobDetailActivity.this).setTitleText("提示").setContentText("确定申请该岗位吗？")
                        .setConfirmText("确定").setCancelText("取消").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // applyPost only queues an asynchronous request, so the dialog is
                                // dismissed at once rather than after the server answers.
                                applyPost();
                                sDialog.dismiss();
                            }
                        }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        });
                dialog.show();
            }
        });
        ll_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check reads the displayed number, so taps do nothing until loadData has
                // filled it. They also do nothing after a failed load or an empty ContractTel
                // value.
                if (!tv_jobdetail_contracttel.getText().toString().equals("")) {
                    SweetAlertDialog dialog = new SweetAlertDialog(JobDetailActivity.this).setTitleText("提示").setContentText("确定拨打该电话吗？")
                            .setConfirmText("确定").setCancelText("取消").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    // CALL_PHONE has to be granted at runtime. Without it the
                                    // request goes out with code 1 and the call is placed later
                                    // from onRequestPermissionsResult. The dialog is dismissed on
                                    // both branches.
                                    int hasCallPhonePermission = ContextCompat.checkSelfPermission(JobDetailActivity.this, Manifest.permission.CALL_PHONE);
                                    if (hasCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                                        // 没有授权，申请拨打电话权限
                                        ActivityCompat.requestPermissions(JobDetailActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                                    } else {
                                        //用intent启动拨打电话
                                        Intent phoneIntent = new Intent(Intent.ACTION_CALL,
                                                Uri.parse("tel:" + tv_jobdetail_contracttel.getText().toString()));
                                        startActivity(phoneIntent);
                                    }
                                    sDialog.dismiss();
                                }
                            }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                }
                            });
                    dialog.show();
                }
            }
        });

        // Both calls return immediately, and their callbacks touch separate views (the button
        // versus the text views), so the order in which their responses arrive does not matter.
        isHaveApply();
        loadData();
    }

    /**
     * Shows a progress dialog and posts the id to GetPostDetailById. The dialog is dismissed on
     * every outcome: success, a non-zero errorcode, a parse exception, or a transport failure.
     */
    void loadData() {
        final CustomProgressDialog myDialog = CustomProgressDialog.createDialog(this);
        myDialog.show();
        HttpParams params = new HttpParams();
        params.put("PostId", id);
        KJHttp kjHttp = HttpUtil.getKJHttp();
        kjHttp.post(HttpUtil.URL + "/GetPostDetailById", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    int errorcode = jsonObject.getInt("errorcode");
                    // Only errorcode 0 fills the views; any other value shows the server's
                    // errormsg. A missing key makes getString throw, and the catch leaves every
                    // view set before that key already filled.
                    if (errorcode == 0) {
                        tv_jobdetail_postname.setText(jsonObject.getString("PostName"));
                        // For example, Price "150" and PriceInfo "天" display as "150元/天".
                        tv_jobdetail_price.setText(jsonObject.getString("Price") + "元/" + jsonObject.getString("PriceInfo"));
                        tv_jobdetail_salarycate.setText(jsonObject.getString("SalaryCateName"));
                        tv_jobdetail_senddate.setText("更新:" + jsonObject.getString("SendDate"));
                        tv_jobdetail_visitnum.setText("浏览:" + jsonObject.getString("VisitNums") + "人");
                        // Shows applicants against openings. ApplyNums 3 and DemandNums 10 display
                        // as "申请:3/10人".
                        tv_jobdetail_applynum.setText("申请:" + jsonObject.getString("ApplyNums") + "/" + jsonObject.getString("DemandNums") + "人");
                        tv_jobdetail_workdate.setText(jsonObject.getString("WorkDateInfo"));
                        tv_jobdetail_worktime.setText(jsonObject.getString("WorkTimeInfo"));
                        tv_jobdetail_address.setText(jsonObject.getString("Address"));
                        tv_jobdetail_contents.setText(jsonObject.getString("Contents"));
                        tv_jobdetail_comname.setText(jsonObject.getString("ComName"));
                        tv_jobdetail_scale.setText("规模：" + jsonObject.getString("Scale"));
                        tv_jobdetail_nature.setText("性质：" + jsonObject.getString("Nature"));
                        // JSONObject lookups are case-sensitive, so this lowercase key has to
                        // match the response exactly, unlike its capitalised neighbours.
                        tv_jobdetail_industry.setText("行业：" + jsonObject.getString("industry"));
                        tv_jobdetail_contracter.setText(jsonObject.getString("Contracter"));
                        // This text is what the phone row checks for emptiness and what becomes
                        // the tel: URI.
                        tv_jobdetail_contracttel.setText(jsonObject.getString("ContractTel"));
                        tv_jobdetail_demandsex.setText(jsonObject.getString("DemandSex"));
                        tv_jobdetail_jobcatename.setText(jsonObject.getString("JobCateName"));
                    } else
                        Toast.makeText(JobDetailActivity.this, jsonObject.getString("errormsg"), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Placed after the try/catch, so a malformed response still closes the progress
                // dialog.
                myDialog.dismiss();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                Toast.makeText(JobDetailActivity.this, "数据加载失败", Toast.LENGTH_LONG).show();
                myDialog.dismiss();
            }
        });
    }

    /**
     * Re-reads the login from preferences and labels the button. A logged-out user keeps a
     * clickable button, and applyPost then sends them to log in. With a token, the server is asked
     * whether this mobile number already applied for postId.
     */
    void isHaveApply() {
        SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        token = sp.getString("user_token", "");
        moblie = sp.getString("user_account", "");
        if (token.equals("")) {
            btn_applypost.setText("登录后申请该岗位");
        } else {
            btn_applypost.setText("申请岗位");
            HttpParams params = new HttpParams();
            params.put("Token", token);
            params.put("Mobile", moblie);
            params.put("PostId", postId);
            KJHttp kjHttp = HttpUtil.getKJHttp();
            kjHttp.post(HttpUtil.URL + "/IsHaveApplyPost", params, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    try {
                        JSONObject jsonObject = new JSONObject(t);
                        int errorcode = jsonObject.getInt("errorcode");
                        // errorcode 2 means an application already exists. Any code other than 2
                        // or 1000 leaves the button as the active "申请岗位".
                        if (errorcode == 2) {
                            // Disabling clicks stops applyPost from being sent a second time, and
                            // the grey background marks the state.
                            btn_applypost.setClickable(false);
                            btn_applypost.setBackgroundColor(Color.parseColor("#E1E1E1"));
                            btn_applypost.setTextColor(Color.parseColor("#000000"));
                            btn_applypost.setText("你已申请该岗位");
                        } else if (errorcode == 1000) {
                            Toast.makeText(JobDetailActivity.this, "登录状态失效，请重新登录", Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(JobDetailActivity.this, LoginActivity.class);
                            // Code 1000 comes back through onActivityResult, which reruns this
                            // check once login succeeds.
                            startActivityForResult(intent, 1000);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Reads the preferences again because the user may have logged in or edited their profile
     * since the screen opened. It branches three ways: no token opens login with request code 1,
     * an empty user_name opens the profile screen, and otherwise the application is posted.
     */
    void applyPost() {
        SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        token = sp.getString("user_token", "");
        moblie = sp.getString("user_account", "");
        String nickname = sp.getString("user_name", "");
        if (token.equals("")) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 1);
        } else {
            if (nickname.equals("")) {
                Toast.makeText(this, "你的信息不全，请先完善资料", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(this,InforActivity.class);
                // Started without a result code, so nothing reruns when the user returns. The next
                // tap on apply re-reads user_name.
                startActivity(intent);
            } else {
                HttpParams params = new HttpParams();
                params.put("Token", token);
                params.put("Mobile", moblie);
                params.put("PostId", postId);
                KJHttp kjHttp = HttpUtil.getKJHttp();
                kjHttp.post(HttpUtil.URL + "/ApplyPost", params, new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        try {
                            JSONObject jsonObject = new JSONObject(t);
                            int errorcode = jsonObject.getInt("errorcode");
                            // On success the user is sent to their job list, and finish removes
                            // this screen so Back does not return to a page that still offers to
                            // apply.
                            if (errorcode == 0) {
                                Toast.makeText(JobDetailActivity.this, "申请成功，等待审核!", Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(JobDetailActivity.this, MyJobActivity.class);
                                startActivity(intent);
                                finish();
                            } else if (errorcode == 1000) {
                                Toast.makeText(JobDetailActivity.this, "登录状态失效，请重新登录", Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(JobDetailActivity.this, LoginActivity.class);
                                // Uses the same code 1000 as isHaveApply, so a successful re-login
                                // refreshes the button state. The application itself is not
                                // resent; the user has to tap again.
                                startActivityForResult(intent, 1000);
                            } else {
                                Toast.makeText(JobDetailActivity.this, jsonObject.getString("errormsg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        Toast.makeText(JobDetailActivity.this, "申请失败!", Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a resultCode of 1 from either login request triggers a recheck. Any other result,
        // such as the user backing out, leaves the button as it was.
        if ((requestCode == 1000 || requestCode == 1) && resultCode == 1) {
            isHaveApply();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults, which happens when the permission prompt is interrupted, counts
        // as a denial and shows the toast. The number is read from the view again at this point,
        // not captured when the dialog was confirmed.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Code 1 is the only permission request this screen makes, which is the phone-call
            // request from the phone row.
            if (requestCode == 1) {
                Intent phoneIntent = new Intent(Intent.ACTION_CALL,
                        Uri.parse("tel:" + tv_jobdetail_contracttel.getText().toString()));
                startActivity(phoneIntent);
            }
        } else {
            Toast.makeText(this, "电话权限被拒绝", Toast.LENGTH_SHORT).show();
        }
        // The superclass is called after the local handling, whatever the outcome.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
