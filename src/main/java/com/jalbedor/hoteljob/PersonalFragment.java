/*
 * Shows the signed-in user's profile tab: avatar, nickname and level, a customer-service phone
 * row, and a set of entries that each open another screen. The view is built once in onCreateView,
 * filled first from the "userInfo" SharedPreferences cache by initData, and then refreshed from
 * the server by loadData each time the fragment resumes. loadKefu fetches the service number into
 * the telphone field, which both the call dialog and the permission callback read. One BtnListener
 * class handles every click and sends users without a stored token to the login screen for every
 * entry except settings and the service row.
 */
package com.jalbedor.hoteljob;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbedor.activity.AddressListActivity;
import com.jalbedor.activity.BindPhoneActivity;
import com.jalbedor.activity.InforActivity;
import com.jalbedor.activity.LoginActivity;
import com.jalbedor.activity.MessageActivity;
import com.jalbedor.activity.ModifyPwdActivity;
import com.jalbedor.activity.MyAccountActivity;
import com.jalbedor.activity.MyCircleActivity;
import com.jalbedor.activity.MyHotelActivity;
import com.jalbedor.activity.MyJobActivity;
import com.jalbedor.activity.MyKuaidiActivity;
import com.jalbedor.activity.MyOrderActivity;
import com.jalbedor.activity.MyQRCodeActivity;
import com.jalbedor.activity.MyQishouActivity;
import com.jalbedor.activity.SettingActivity;
import com.jalbedor.dialog.SweetAlertDialog;
import com.jalbedor.utils.CommonUtil;
import com.jalbedor.utils.HttpUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * InflateParams is suppressed because the layout is inflated with a null parent in onCreateView.
 */
@SuppressLint("InflateParams")
public class PersonalFragment extends Fragment {
    /**
     * Cached inflated layout, kept across view re-creation so the lookups and listeners set up in
     * the first pass are not repeated.
     */
    private View rootView;

    RoundedImageView iv_user_photo;
    TextView tv_per_name, tv_per_level, tv_kefu;
    ImageView img_per_message, img_per_set;
    RelativeLayout rl_pe_infor, rl_per_bandphone, rl_per_modifypwd, rl_kefu, rl_recommend;
    LinearLayout ll_per, ll_per_myhotel, ll_per_myjob, ll_per_mycircle, ll_per_myaccount, ll_per_myorder, ll_per_qishou, ll_per_address, ll_per_mykuaidi;
    /**
     * Service phone number filled by loadKefu; it stays empty until that request succeeds, and
     * while it is empty the service row ignores taps.
     */
    String telphone = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On the first call the views are looked up, listeners attached and the cached profile
        // shown; later calls reuse the same tree.
        if (rootView == null) {
            // With a null parent, layout params from the XML root are not resolved against the
            // container.
            rootView = inflater.inflate(R.layout.fragment_personal, null);
            iv_user_photo = (RoundedImageView) rootView.findViewById(R.id.iv_user_photo);
            // Each clickable view gets its own BtnListener instance, but all instances dispatch on
            // the view id, so a new entry needs both a listener here and a branch in onClick.
            iv_user_photo.setOnClickListener(new BtnListener());
            tv_per_name = (TextView) rootView.findViewById(R.id.tv_per_name);
            tv_per_name.setOnClickListener(new BtnListener());
            tv_per_level = (TextView) rootView.findViewById(R.id.tv_per_level);
            img_per_message = (ImageView) rootView.findViewById(R.id.img_per_message);
            img_per_message.setOnClickListener(new BtnListener());
            img_per_set = (ImageView) rootView.findViewById(R.id.img_per_set);
            img_per_set.setOnClickListener(new BtnListener());
            rl_pe_infor = (RelativeLayout) rootView.findViewById(R.id.rl_pe_infor);
            rl_pe_infor.setOnClickListener(new BtnListener());
            rl_per_modifypwd = (RelativeLayout) rootView.findViewById(R.id.rl_per_modifypwd);
            rl_per_modifypwd.setOnClickListener(new BtnListener());
            rl_per_bandphone = (RelativeLayout) rootView.findViewById(R.id.rl_per_bandphone);
            rl_per_bandphone.setOnClickListener(new BtnListener());
            ll_per_myhotel = (LinearLayout) rootView.findViewById(R.id.ll_per_myhotel);
            ll_per_myhotel.setOnClickListener(new BtnListener());
            ll_per_myjob = (LinearLayout) rootView.findViewById(R.id.ll_per_myjob);
            ll_per_myjob.setOnClickListener(new BtnListener());
            ll_per_mycircle = (LinearLayout) rootView.findViewById(R.id.ll_per_mycircle);
            ll_per_mycircle.setOnClickListener(new BtnListener());
            ll_per_myaccount = (LinearLayout) rootView.findViewById(R.id.ll_per_myaccount);
            ll_per_myaccount.setOnClickListener(new BtnListener());
            ll_per_myorder = (LinearLayout) rootView.findViewById(R.id.ll_per_myorder);
            ll_per_myorder.setOnClickListener(new BtnListener());
            ll_per_mykuaidi = (LinearLayout) rootView.findViewById(R.id.ll_per_mykuaidi);
            ll_per_mykuaidi.setOnClickListener(new BtnListener());
            ll_per = (LinearLayout) rootView.findViewById(R.id.ll_per);
            tv_kefu = (TextView) rootView.findViewById(R.id.tv_kefu);
            rl_kefu = (RelativeLayout) rootView.findViewById(R.id.rl_kefu);
            rl_kefu.setOnClickListener(new BtnListener());
            rl_recommend = (RelativeLayout) rootView.findViewById(R.id.rl_recommend);
            rl_recommend.setOnClickListener(new BtnListener());

            ll_per_qishou = (LinearLayout) rootView.findViewById(R.id.ll_per_qishou);
            ll_per_qishou.setOnClickListener(new BtnListener());
            ll_per_address = (LinearLayout) rootView.findViewById(R.id.ll_per_address);
            ll_per_address.setOnClickListener(new BtnListener());

            // An empty stored token counts as not logged in; the login screen is then opened for a
            // result with request code 1, which is delivered to this fragment's onActivityResult.
            SharedPreferences sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            String token = sp.getString("user_token", "");
            if (token.equals("")) {
                Intent intent = new Intent(getContext(), LoginActivity.class);
                this.startActivityForResult(intent, 1);
            }

            // initData shows whatever is cached right away; the server refresh comes later from
            // onResume through loadData, which overwrites these values.
            initData();
            loadKefu();

        } else {
            // A View can have only one parent, so the cached tree is detached from its previous
            // container before being returned; otherwise adding it again would throw
            // IllegalStateException.
            ViewGroup parent = (ViewGroup) rootView.getParent();

            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }


    /**
     * Sends the cached account phone and token to GetUserInfo and, on success, replaces the header
     * with the server's values; it runs on every resume.
     */
    public void loadData() {
        SharedPreferences sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String token = sp.getString("user_token", "");
        String phone = sp.getString("user_account", "");

        HttpParams params = new HttpParams();
        params.put("Mobile", phone);
        params.put("Token", token);

        KJHttp kjHttp = HttpUtil.getKJHttp();
        // The response is JSON with an integer errorcode, where 0 means success and 1000 means the
        // session token is no longer accepted.
        kjHttp.post(HttpUtil.URL + "/GetUserInfo", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    int errorcode = jsonObject.getInt("errorcode");
                    if (errorcode == 0) {
                        ImageLoader imageLoader = ImageLoader.getInstance();
                        String name = jsonObject.getString("NickName");
                        // Example: a response with NickName "" shows the fixed anonymous
                        // placeholder instead of a blank name, the same rule initData applies.
                        if (name.equals("")) {
                            tv_per_name.setText("匿名");
                        } else {
                            tv_per_name.setText(name);
                        }
                        tv_per_level.setText(jsonObject.getString("UserLevel"));
                        tv_per_level.setVisibility(View.VISIBLE);
                        // Imgs is used as an image URI and loaded asynchronously into the avatar
                        // by Universal Image Loader.
                        imageLoader.displayImage(jsonObject.getString("Imgs"), iv_user_photo);
                    } else if (errorcode == 1000) {
                        // On 1000 the user is told the login has expired and is sent to
                        // LoginActivity with a plain startActivity, so no result comes back here.
                        Toast.makeText(getContext(), "登录状态已失效，请重新登录", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fills the header from cached preferences only, with no network access; what it shows remains
     * visible if the later server request fails.
     */
    public void initData() {
        SharedPreferences sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String name = sp.getString("user_name", "");
        String level = sp.getString("user_level", "");
        String img = sp.getString("user_img", "");
        String token = sp.getString("user_token", "");
        sp.getString("user_account", "");
        // Without a token the default avatar and a log-in prompt are shown and the level label is
        // hidden; with a token the level is made visible again, because an earlier call may have
        // hidden it.
        if (token.equals("")) {
            iv_user_photo.setImageResource(R.mipmap.tx_bg);
            tv_per_name.setText("请登录");
            tv_per_level.setVisibility( View.GONE);
        } else {
            tv_per_level.setVisibility( View.VISIBLE);
            if (name.equals("")) {
                tv_per_name.setText("匿名");
            } else {
                tv_per_name.setText(name);
            }
            tv_per_level.setText(level);
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(img, iv_user_photo);
        }
    }

    /**
     * Posts an empty parameter set to GetServiceTel; on errorcode 0 it stores the number for the
     * call flow and shows it after a label prefix. It is called only once, when the view is first
     * built.
     */
    public void loadKefu() {
        HttpParams params = new HttpParams();
        KJHttp kjHttp = HttpUtil.getKJHttp();
        kjHttp.post(HttpUtil.URL + "/GetServiceTel", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    int errorcode = jsonObject.getInt("errorcode");
                    if (errorcode == 0) {
                        telphone = jsonObject.getString("ServiceTel");
                        tv_kefu.setText("客服电话:" + jsonObject.getString("ServiceTel"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    /**
     * Shared click handler; the fast-double-click check drops a second tap in quick succession, so
     * one screen is not opened twice.
     */
    class BtnListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (!CommonUtil.isFastDoubleClick()) {
                // The token and cached nickname are read at click time, so a login completed in
                // another screen takes effect without rebuilding this fragment.
                SharedPreferences sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                String token = sp.getString("user_token", "");
                String nickname = sp.getString("user_name", "");
                // Settings and the service row are checked before the token test, so they work
                // while logged out; every branch after the token test is reachable only with a
                // token.
                if (v.getId() == R.id.img_per_set) {
                    Intent intent = new Intent(getActivity(), SettingActivity.class);
                    // The screen is started through the activity, so the request code 1 result
                    // goes to the host activity's onActivityResult and not to this fragment's.
                    getActivity().startActivityForResult(intent, 1);
                } else if (v.getId() == R.id.rl_kefu) {
                    if (!telphone.equals("")) {
                        new SweetAlertDialog(getActivity())
                                .setTitleText("提示")
                                .setContentText("确定拨打客服电话吗？")
                                .setConfirmText("确定").setCancelText("取消")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        // CALL_PHONE is a runtime permission; if it is not
                                        // granted, the fragment's requestPermissions is used with
                                        // code 1 and the call is placed later from
                                        // onRequestPermissionsResult.
                                        int checkCallPhonePermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE);
                                        // 没有拨号权限时先申请权限
                                        if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                                            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
                                        } else {
                                            // ACTION_CALL dials at once without the dialer's
                                            // confirmation, which is why the permission is needed;
                                            // the dialog above acts as the confirmation step.
                                            Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telphone));
                                            getActivity().startActivity(phoneIntent);
                                        }
                                    }
                                }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        }).show();
                    }
                } else if (token.equals("")) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                } else if (v.getId() == R.id.rl_pe_infor) {
                    Intent intent = new Intent(getActivity(), InforActivity.class);
                    getActivity().startActivity(intent);
                } else if (v.getId() == R.id.iv_user_photo) {
                    Intent intent = new Intent(getActivity(), InforActivity.class);
                    getActivity().startActivity(intent);
                } else if (v.getId() == R.id.rl_per_modifypwd) {
                    Intent intent = new Intent(getActivity(), ModifyPwdActivity.class);
                    getActivity().startActivity(intent);
                } else if (v.getId() == R.id.rl_per_bandphone) {
                    Intent intent = new Intent(getActivity(), BindPhoneActivity.class);
                    getActivity().startActivity(intent);
                } else if (v.getId() == R.id.img_per_message) {
                    Intent intent = new Intent(getActivity(), MessageActivity.class);
                    getActivity().startActivity(intent);
                } else if (v.getId() == R.id.ll_per_myhotel) {
                    Intent intent = new Intent(getActivity(), MyHotelActivity.class);
                    getActivity().startActivity(intent);
                } else if (v.getId() == R.id.ll_per_myjob) {
                    Intent intent = new Intent(getActivity(), MyJobActivity.class);
                    getActivity().startActivity(intent);
                }  else if (v.getId() == R.id.ll_per_myorder) {
                    Intent intent = new Intent(getActivity(), MyOrderActivity.class);
                    getActivity().startActivity(intent);
                }  else if (v.getId() == R.id.ll_per_mykuaidi) {
                    Intent intent = new Intent(getActivity(), MyKuaidiActivity.class);
                    getActivity().startActivity(intent);
                } else if (v.getId() == R.id.ll_per_address) {
                    // The address list needs a cached nickname; if it is empty, a toast asks the
                    // user to complete the profile and the info screen opens instead.
                    if (nickname.equals("")) {
                        Toast.makeText(getActivity(), "资料不全，请先完善个人资料", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getActivity(), InforActivity.class);
                        getActivity().startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), AddressListActivity.class);
                        getActivity().startActivity(intent);
                    }
                } else if (v.getId() == R.id.ll_per_qishou) {
                    Intent intent = new Intent(getActivity(), MyQishouActivity.class);
                    getActivity().startActivity(intent);
                } else if (v.getId() == R.id.tv_per_name) {
                    Intent intent = new Intent(getActivity(), InforActivity.class);
                    getActivity().startActivity(intent);
                } else if (v.getId() == R.id.rl_recommend) {
                    Intent intent = new Intent(getActivity(), MyQRCodeActivity.class);
                    getActivity().startActivity(intent);
                } else if (v.getId() == R.id.ll_per_mycircle) {
                    Intent intent = new Intent(getActivity(), MyCircleActivity.class);
                    getActivity().startActivity(intent);
                }  else if (v.getId() == R.id.ll_per_myaccount) {
                    Intent intent = new Intent(getActivity(), MyAccountActivity.class);
                    getActivity().startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 here comes from the call-permission request; the login request also uses
        // 1, but its result arrives through onActivityResult and not through this method.
        switch (requestCode) {
            case 1:
                // An empty grantResults array, which happens when the request is interrupted, is
                // treated as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 权限已授予，直接拨打客服电话
                    Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telphone));
                    // The number used here is the same telphone field the dialog checked, so it is
                    // non-empty when this path follows a confirmed dialog.
                    getActivity().startActivity(phoneIntent);
                } else {
                    Toast.makeText(getContext(), "电话权限被拒绝", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
