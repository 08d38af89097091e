/*
 * Records a check-in for the apply id passed in the starting intent, with a date, a remark and
 * photos. Photos come from the camera or the gallery through onActivityResult; each one is scaled,
 * saved as a JPEG, sent as Base64 to /UploadImgs by loadData, and the returned ImgUrl is appended
 * to listData. The inner PictureAdapter shows listData in the grid. listData starts with one
 * add-tile entry, so real photos are the entries whose add flag is false. Saving posts the joined
 * photo URLs, the chosen date and the remark to /AddCheckRecord, and on success finishes with
 * result 1.
 */
package com.jalbedor.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalbedor.dialog.CustomProgressDialog;
import com.jalbedor.entity.PictureInfo;
import com.jalbedor.hoteljob.BaseActivity;
import com.jalbedor.hoteljob.R;
import com.jalbedor.utils.BitmapToBase64Util;
import com.jalbedor.utils.ConfigUtil;
import com.jalbedor.utils.HttpUtil;
import com.jalbedor.utils.ImageUtils;
import com.jalbedor.utils.StringUtil;
import com.jalbedor.views.ActionSheet;
import com.jalbedor.views.CustomGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.timessquare.CalendarPickerView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 签到
 */
public class CardActivity extends BaseActivity {

    @BindView(R.id.gv_picture)
    CustomGridView gv_picture;
    @BindView(R.id.lv_date)
    LinearLayout lvDate;
    @BindView(R.id.et_memo)
    EditText etMemo;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_save)
    TextView tvSave;

    /**
     * Shares the same listData reference, so appends in loadData and removals in the adapter show
     * up in both places after notifyDataSetChanged.
     */
    PictureAdapter adapter;
    /**
     * Index 0 holds the add tile, and uploaded photos follow it in upload order.
     */
    List<PictureInfo> listData;
    /**
     * Sent as ApplyId with the check record; it is null when the intent carries no "ApplyId"
     * extra.
     */
    String applyId;

    /**
     * These request codes let onActivityResult tell a camera result from a gallery result.
     */
    private static final int CAMERA_WITH_DATA = 1001;
    private static final int PHOTO_WITH_DATA = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card);
        ButterKnife.bind(this);

        applyId = getIntent().getStringExtra("ApplyId");

        // Seeds the list with the add tile so the grid always has an entry to tap for adding a
        // photo.
        listData = new ArrayList<PictureInfo>();
        PictureInfo p = new PictureInfo();
        p.setAdd(true);
        listData.add(p);
        adapter = new PictureAdapter(CardActivity.this, listData);
        gv_picture.setAdapter(adapter);

        // Defaults to today in yyyy-MM-dd, the same format the calendar dialog writes back and
        // getDateByFormatString parses.
        Date date = new Date(System.currentTimeMillis());
        tvDate.setText(StringUtil.getStringByFormat(date, "yyyy-MM-dd"));

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A size below 2 means only the add tile is present and no photo has been uploaded
                // yet.
                if (listData.size() < 2) {
                    Toast.makeText(CardActivity.this, "请上传工作期间的照片", Toast.LENGTH_LONG).show();
                } else {

                    // Joins the URLs of the non-add entries with commas, e.g. [add, u1, u2] gives
                    // "u1,u2".
                    String imgList = "";
                    for (int i = 0; i < listData.size(); i++) {
                        if (!listData.get(i).getAdd()) {
                            if (imgList.equals("")) {
                                imgList = listData.get(i).getPath();
                            } else {
                                imgList += "," + listData.get(i).getPath();
                            }
                        }
                    }

                    // Account and token come from the "userInfo" preferences; when a key is
                    // missing its value is an empty string.
                    SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
                    HttpParams params = new HttpParams();
                    params.put("Mobile",sp.getString("user_account",""));
                    params.put("Token",sp.getString("user_token",""));
                    params.put("ApplyId",applyId);
                    params.put("CheckDate",tvDate.getText().toString());
                    params.put("CheckRemarks",etMemo.getText().toString());
                    params.put("ImgUrlList",imgList);
                    KJHttp kjHttp = HttpUtil.getKJHttp();
                    kjHttp.post(HttpUtil.URL + "/AddCheckRecord", params, new HttpCallBack() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                // errorcode 0 means the record was saved; any other code shows the
                                // server's errormsg. A body that is not JSON or has no errorcode
                                // goes to the catch and shows the generic failure toast.
                                JSONObject jsonObject = new JSONObject(response);
                                int errorcode = jsonObject.getInt("errorcode");
                                if (errorcode == 0) {
                                    Toast.makeText(CardActivity.this, "打卡成功!", Toast.LENGTH_LONG).show();
                                    // The calling activity receives result code 1 only when the
                                    // record was saved.
                                    setResult(1);
                                    CardActivity.this.finish();
                                } else {
                                    Toast.makeText(CardActivity.this, jsonObject.getString("errormsg"), Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(CardActivity.this, "打卡失败!", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailure(int errorNo, String strMsg) {
                            Toast.makeText(CardActivity.this, "打卡失败!", Toast.LENGTH_LONG).show();
                        }
                    });
                }

            }
        });

        lvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog layout is inflated again on each tap, so every dialog gets a fresh
                // calendar.
                LinearLayout ll_dialog = (LinearLayout) getLayoutInflater().inflate(R.layout.calendarpickerview_dialog, null);
                final CalendarPickerView dialogView = (CalendarPickerView) ll_dialog.findViewById(R.id.calendar_view);
                ArrayList<Date> dates = new ArrayList<Date>();
                Date now = new Date(System.currentTimeMillis());
                // Dates can be picked from seven days before now up to one day after now.
                final java.util.Date startDate = getEndDayDate(-7);
                final java.util.Date endDate = getEndDayDate(1);
                //初始化日历的时候要给selectDates赋值
                dates.add(StringUtil.getDateByFormatString(tvDate.getText().toString()));
                // The date currently shown is preselected, and SINGLE mode allows only one date to
                // be chosen.
                dialogView.init(startDate, endDate).inMode(CalendarPickerView.SelectionMode.SINGLE).withSelectedDates(dates);
                // The confirm label is red and the cancel label is grey, using spans on the button
                // text.
                SpannableString s = new SpannableString("确定");
                s.setSpan(new ForegroundColorSpan(Color.RED), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableString s1 = new SpannableString("取 消");
                s1.setSpan(new ForegroundColorSpan(Color.parseColor("#787878")), 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                AlertDialog theDialog = new AlertDialog.Builder(CardActivity.this)
                        .setView(ll_dialog)
                        .setNegativeButton(s1, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .setNeutralButton(s, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                List<Date> listSelected = dialogView.getSelectedDates();
                                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                                if (listSelected.size() == 0) {
                                    Toast.makeText(CardActivity.this, "最少需要选择1天时间", Toast.LENGTH_LONG).show();
                                } else {
                                    String date = df.format(listSelected.get(0));
                                    tvDate.setText(date);
                                }
                            }
                        })
                        .create();

                theDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface arg0) {
                        // Bugfix for fixed dimens
                        dialogView.fixDialogDimens();
                    }
                });
                theDialog.show();
            }
        });

    }

    /**
     * 获取几天后或前的时间
     *
     * @param day 正数表示几天后的时间，负数表示几天前的时间
     */
    public Date getEndDayDate(int day) {
        // Adds the given number of days to the current moment and keeps the time of day.
        // Calendar.add rolls across month and year ends, e.g. -7 on January 3 gives December 27 of
        // the previous year.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, day);
        return calendar.getTime();
    }

    /**
     * Needs mounted external storage and both CAMERA and WRITE_EXTERNAL_STORAGE. If either is
     * missing it requests both with code 1, and onRequestPermissionsResult calls takePhoto again
     * once both are granted.
     */
    private void takePhoto() {
        try {
            //SD卡是否可用
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // No output URI is passed, so the result comes back only through the returned
                    // intent.
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, CAMERA_WITH_DATA);
                } else {
                    ActivityCompat.requestPermissions(this, new
                            String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
            } else {
                Toast.makeText(this, "没有SD卡", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Needs both storage permissions. If one is missing it requests them with code 2, which
     * resumes pickPhoto after both are granted.
     */
    private void pickPhoto() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, PHOTO_WITH_DATA);
        } else {
            ActivityCompat.requestPermissions(this, new
                    String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results are ignored and nothing is uploaded.
        if (resultCode == RESULT_OK) {
            Bitmap photo = null;
            Uri uri = null;
            switch (requestCode) {
                case CAMERA_WITH_DATA:
                    // First tries to decode a file at the returned URI's path. If there is no URI
                    // or decoding gives nothing, it falls back to the bitmap in the "data" extra.
                    // With no extras at all it shows a toast and returns.
                    uri = data.getData();
                    if (uri != null) {
                        photo = BitmapFactory.decodeFile(uri.getPath());
                    }
                    if (photo == null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            photo = (Bitmap) bundle.get("data");
                        } else {
                            Toast.makeText(this, "拍照失败", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    break;

                case PHOTO_WITH_DATA:
                    uri = data.getData();
                    ContentResolver cr = this.getContentResolver();
                    // try-with-resources closes the stream. A failed open or decode leaves photo
                    // null, so the upload below is skipped.
                    try (InputStream in = cr.openInputStream(uri)) {
                        photo = BitmapFactory.decodeStream(in);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, "读取图片失败", Toast.LENGTH_LONG).show();
                    }
                    break;

                default:
                    break;
            }

            if (photo != null) {
                // Wider images are scaled by width to 800, e.g. a 3000-pixel-wide photo becomes
                // 800 wide. Narrower ones are kept as they are.
                if (photo.getWidth() > 800) {
                    photo = ImageUtils.resizeImageByWidth(photo, 800);
                }

                try {
                    // The current time in milliseconds makes each saved file name distinct.
                    String mPhotoPath = ConfigUtil.SD_PATH + "download/" + System.currentTimeMillis() + ".jpg";

                    File mPhotoFile = new File(mPhotoPath);
                    // A failure here is only logged. If the file still cannot be opened,
                    // FileOutputStream throws into the outer catch, which shows the upload failure
                    // toast.
                    if (!mPhotoFile.exists()) {
                        try {
                            mPhotoFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(mPhotoPath));
                    // Compresses to JPEG at quality 80.
                    photo.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                    bos.close();

                    // Decodes the saved file again so the Base64 sent matches the compressed JPEG
                    // and not the in-memory bitmap.
                    Bitmap bm = BitmapFactory.decodeFile(mPhotoPath);
                    String imgStrings = BitmapToBase64Util.bitmapToBase64(bm);
                    // Each '+' becomes "%2B" and line breaks are removed, so the value is sent as
                    // one line with plus signs escaped.
                    imgStrings = imgStrings.replace("+", "%2B");
                    imgStrings = imgStrings.replace("\n", "");

                    loadData(imgStrings);

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(CardActivity.this, "图片上传失败!", Toast.LENGTH_LONG).show();
                }
            }
        }


    }

    /**
     * Shows a progress dialog that both callbacks dismiss. On success it appends a non-add entry
     * holding the server's ImgUrl after the existing photos.
     */
    void loadData(String imgStrings) {
        CustomProgressDialog myDialog = CustomProgressDialog.createDialog(this);
        myDialog.show();
        SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        String Token = sp.getString("user_token", "");
        String Mobile = sp.getString("user_account", "");
        HttpParams params = new HttpParams();
        params.put("Token", Token);
        params.put("Mobile", Mobile);
        params.put("ImgStrings", imgStrings);

        KJHttp kjHttp = HttpUtil.getKJHttp();
        kjHttp.post(HttpUtil.URL + "/UploadImgs", params, new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    int errorcode = jsonObject.getInt("errorcode");
                    // Only errorcode 0 adds the photo. Other codes show errormsg, and nothing is
                    // added to the grid.
                    if (errorcode == 0) {

                        PictureInfo picture = new PictureInfo();
                        picture.setAdd(false);
                        picture.setPath(jsonObject.getString("ImgUrl"));
                        listData.add(picture);
                        adapter.notifyDataSetChanged();
                        Toast.makeText(CardActivity.this, "图片上传成功", Toast.LENGTH_LONG).show();

                    } else {
                        Toast.makeText(CardActivity.this, jsonObject.getString("errormsg"), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // A parse error is only logged, and the dialog is still dismissed on the next
                    // line.
                    e.printStackTrace();
                }
                myDialog.dismiss();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                Toast.makeText(CardActivity.this, "图片上传失败!", Toast.LENGTH_LONG).show();
                myDialog.dismiss();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Both request codes ask for two permissions, so both results must be granted before the
        // action is retried. Any other outcome shows a denial toast.
        if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 1) {
                takePhoto();
            } else if (requestCode == 2) {
                pickPhoto();
            }
        } else {
            Toast.makeText(this, "权限被拒绝", Toast.LENGTH_SHORT).show();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Builds one grid cell per listData entry. The add tile opens an action sheet, and this
     * adapter also handles the sheet's button clicks.
     */
    class PictureAdapter extends BaseAdapter implements ActionSheet.ActionSheetListener {

        /**
         * Used to get the layout inflater and to show toasts.
         */
        Context context;

        /**
         * Holds the same list object as the activity's listData.
         */
        List<PictureInfo> listData;

        public PictureAdapter(Context context, List<PictureInfo> listData) {
            this.context = context;
            this.listData = listData;
        }

        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public Object getItem(int position) {
            return listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, because entries have no ids of their own.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final int pos = position;

            ViewHolder viewHolder;
            // A new cell is inflated and its views cached in a ViewHolder only when no recycled
            // view is given. A recycled view reuses the holder stored in its tag.
            if (convertView == null) {
                LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = mInflater.inflate(R.layout.gridview_picture, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.btnDelete = (Button) convertView.findViewById(R.id.btn_delete);
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.img_card_item);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final PictureInfo p = listData.get(pos);
            // Visibility is set on every call because a recycled cell may last have shown the
            // other kind of entry.
            convertView.findViewById(R.id.tv_add_img).setVisibility(p.getAdd() ? View.VISIBLE : View.GONE);

            if (p.getAdd()) {
                viewHolder.imageView.setImageResource(R.mipmap.add_img);
                viewHolder.btnDelete.setVisibility(View.GONE);
                viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Six entries means the add tile plus five photos, which is the limit
                        // shown in the toast.
                        if (listData.size() >= 6) {
                            Toast.makeText(context, "最多只能上传5张图片", Toast.LENGTH_LONG).show();
                        } else {

                            // Applies the action-sheet theme to the activity before the sheet is
                            // built.
                            setTheme(R.style.ActionSheetStyleIOS7);
                            ActionSheet.createBuilder(CardActivity.this, getSupportFragmentManager())
                                    .setCancelButtonTitle("取消")
                                    .setOtherButtonTitles("照相机拍照", "从相册中选取")
                                    .setCancelableOnTouchOutside(true)
                                    .setListener(PictureAdapter.this).show();

                        }
                    }
                });
            } else {

                viewHolder.btnDelete.setVisibility(View.VISIBLE);
                ImageLoader imageLoader = ImageLoader.getInstance();
                // Loads the server URL returned by the upload into the cell.
                imageLoader.displayImage(p.getPath(), viewHolder.imageView);

                viewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Removes by the position captured when this cell was bound, so that photo
                        // is left out of the joined ImgUrlList on save.
                        listData.remove(pos);
                        notifyDataSetChanged();
                    }
                });
            }

            return convertView;
        }

        /**
         * Dismissing or cancelling the sheet needs no action.
         */
        @Override
        public void onDismiss(ActionSheet actionSheet, boolean isCancle) {

        }

        @Override
        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
            // The indexes follow the button order: 0 is the camera and 1 is the gallery.
            if (index == 0) {
                takePhoto();
            } else if (index == 1) {
                pickPhoto();
            }
        }

        /**
         * Caches the cell's delete button and image so getView does not look them up again on
         * reuse.
         */
        final class ViewHolder {
            Button btnDelete;
            ImageView imageView;
        }
    }
}
