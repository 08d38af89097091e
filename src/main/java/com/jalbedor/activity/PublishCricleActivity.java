/*
 * Lets a signed-in user compose a post with a title, body, category and up to five pictures, then
 * submit it to the server. The grid's list starts with one placeholder entry that opens a
 * camera/gallery choice. Each captured or picked photo is shrunk, saved as JPEG, base64-encoded
 * and uploaded through loadImg, and the URL the server returns is appended to the list as a
 * picture entry. Pressing publish joins those URLs with commas and posts them with the text fields
 * through loadData. Permission prompts report back to onRequestPermissionsResult, which retries
 * the camera or gallery action.
 */
package com.jalbedor.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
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
import com.jalbedor.views.ActionSheet;
import com.jalbedor.views.CustomGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class PublishCricleActivity extends BaseActivity {
    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them to choose
     * how the returned Intent is decoded into a bitmap.
     */
    private static final int CAMERA_WITH_DATA = 1001;
    private static final int PHOTO_WITH_DATA = 1002;

    @BindView(R.id.gv_picture)
    CustomGridView gv_picture;
    /**
     * Index 0 is the add placeholder (add flag true), and uploaded pictures follow in upload
     * order. The activity and PictureAdapter hold the same list instance, so changes made by
     * either show in the grid after notifyDataSetChanged.
     */
    PictureAdapter adapter ;
    List<PictureInfo> listData;

    @BindView(R.id.et_title)
    EditText et_title;
    @BindView(R.id.et_content)
    EditText et_content;

    /**
     * Read once in onCreate from the "userInfo" preferences, falling back to empty strings when
     * nothing is stored; used by loadImg.
     */
    String mobile,token;

    @BindView(R.id.tv_publish)
    TextView tv_publish;

    @BindView(R.id.tv_cate)
    TextView tv_cate;

    @BindView(R.id.ll_cate)
    LinearLayout llCate;
    String content;

    /**
     * Index into cateArry of the selected category. It starts at 0 to match the label set in
     * onCreate and is sent to the server as index plus one.
     */
    private int category=0;
    private String[] cateArry = new String[]{"开黑", "喧途","告白","种草"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_cricle);
        ButterKnife.bind(this);
        // Shows the default category so the label agrees with category = 0 before any choice is
        // made.
        tv_cate.setText(cateArry[0]);
        SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        token=sp.getString("user_token", "");
        mobile=sp.getString("user_account", "");
        // Seeds the list with the placeholder cell. Its cell hides the delete button, so it is
        // never removed, and uploads are appended after it.
        listData = new ArrayList<PictureInfo>();
        PictureInfo p = new PictureInfo();
        p.setAdd(true);
        listData.add(p);
        adapter = new PictureAdapter(this, listData);
        gv_picture.setAdapter(adapter);


        llCate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCateChooseDialog();
            }
        });

        tv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // An empty title or body stops here with a prompt and nothing is sent.
               // Whitespace-only text counts as non-empty, because only equals("") is checked.
               if(et_title.getText().toString().equals("")){
                   Toast.makeText(PublishCricleActivity.this,"请输入标题",Toast.LENGTH_LONG).show();
               }else if(et_content.getText().toString().equals("")){
                   Toast.makeText(PublishCricleActivity.this,"请输入内容",Toast.LENGTH_LONG).show();
               }else{
                   // Builds a comma-separated list of uploaded URLs, skipping the placeholder. For
                   // entries [add, url1, url2] the result is "url1,url2"; with no pictures it
                   // stays "" and is still posted.
                   String imgList = "";
                   for (int i=0;i<listData.size();i++){

                       if(!listData.get(i).getAdd()){
                           if(imgList.equals("")){
                               imgList = listData.get(i).getPath();
                           }else{
                               imgList = imgList +","+listData.get(i).getPath();
                           }
                       }

                   }
                   loadData(imgList);
               }
            }
        });
    }


    /**
     * Posts the new entry to /AddTalks, showing a progress dialog until a callback dismisses it.
     * Credentials are read from preferences again with the same keys rather than taken from the
     * fields.
     */
    void loadData(String imgList){
        final CustomProgressDialog myDialog = CustomProgressDialog.createDialog(this);
        myDialog.show();
        SharedPreferences sp = this.getSharedPreferences("userInfo", MODE_PRIVATE);
        HttpParams params = new HttpParams();
        params.put("Token", sp.getString("user_token", ""));
        params.put("Mobile", sp.getString("user_account", ""));
        // Server categories are one-based: picking the third item (index 2) sends "3".
        params.put("Category",""+(category+1));
        params.put("Title",et_title.getText().toString());
        params.put("Contents",et_content.getText().toString());
        params.put("ImgStrings",imgList);
        KJHttp kjHttp = HttpUtil.getKJHttp();
        kjHttp.post(HttpUtil.URL +"/AddTalks", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    int errorcode=jsonObject.getInt("errorcode");
                    // errorcode 0 reports result 1 to the calling activity and closes this screen.
                    // Code 1000 means the token is no longer valid: it opens the login screen and
                    // leaves this one open. Any other code shows the server's errormsg.
                    if(errorcode==0){
                        Toast.makeText(PublishCricleActivity.this,"发表成功", Toast.LENGTH_LONG).show();
                        setResult(1);
                        finish();
                    }else if (errorcode==1000){
                        Toast.makeText(PublishCricleActivity.this,"登录状态已失效，请重新登录",Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(PublishCricleActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }else{
                        Toast.makeText(PublishCricleActivity.this,jsonObject.getString("errormsg"), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // A malformed response or a missing key lands here with only a stack trace.
                    // The dialog is still dismissed because the dismiss call sits after the try
                    // block.
                    e.printStackTrace();
                }
                myDialog.dismiss();

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                Toast.makeText(PublishCricleActivity.this, "发表失败", Toast.LENGTH_LONG).show();
                myDialog.dismiss();
            }
        });
    }

    /**
     * Uploads one base64 image to /UploadImgs. On errorcode 0 the returned ImgUrl becomes a new
     * non-placeholder entry at the end of the list and the grid redraws. On any other code only
     * the server's message is shown and the list is unchanged.
     */
    void loadImg(String imgStrings){
        final CustomProgressDialog myDialog = CustomProgressDialog.createDialog(this);
        myDialog.show();
        HttpParams params = new HttpParams();
        params.put("Token", token);
        params.put("Mobile", mobile);
        params.put("ImgStrings",imgStrings);
        KJHttp kjHttp = HttpUtil.getKJHttp();
        kjHttp.post(HttpUtil.URL +"/UploadImgs", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    int errorcode=jsonObject.getInt("errorcode");
                    if(errorcode==0){
                        PictureInfo picture = new PictureInfo();
                        picture.setAdd(false);
                        picture.setPath(jsonObject.getString("ImgUrl"));
                        listData.add(picture);
                        adapter.notifyDataSetChanged();
                    }else{
                        Toast.makeText(PublishCricleActivity.this,jsonObject.getString("errormsg"), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                myDialog.dismiss();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                Toast.makeText(PublishCricleActivity.this,"图片上传失败!",Toast.LENGTH_LONG).show();
                myDialog.dismiss();
            }
        });


    }

    /**
     * Single-choice dialog preselected at the current category. Choosing an item stores its index,
     * updates the label and closes the dialog at once, so no confirm button is needed.
     */
    private void showCateChooseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(PublishCricleActivity.this);

        builder.setSingleChoiceItems(cateArry, category, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                category = which ;
                tv_cate.setText(cateArry[which]);
                dialog.dismiss();
            }
        });
        builder.show();
    }


    /**
     * Starts the camera only when external storage is mounted and both camera and write
     * permissions are granted. Otherwise it asks for them with request code 1, which
     * onRequestPermissionsResult uses to call this method again.
     */
    private void takePhoto() {
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                if(ContextCompat.checkSelfPermission(PublishCricleActivity.this, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(PublishCricleActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, CAMERA_WITH_DATA);
                }else {
                    ActivityCompat.requestPermissions(
                            PublishCricleActivity.this,
                            new String[] { Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE },1);
                }
            } else {
                Toast.makeText(this, "没有SD卡", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the gallery picker when read and write storage permissions are granted. Otherwise it
     * requests them with code 2 so the grant callback can retry this method.
     */
    private void pickPhoto() {
        if(ContextCompat.checkSelfPermission(PublishCricleActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(PublishCricleActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, PHOTO_WITH_DATA);

        }else {
            ActivityCompat.requestPermissions(
                    PublishCricleActivity.this,
                    new String[] { Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE },2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed picker returns without any work or message.
        if (resultCode == RESULT_OK) {

            Bitmap photo = null;

            switch (requestCode) {

                case CAMERA_WITH_DATA:
                    // The camera result may carry a file URI or only a thumbnail in the "data"
                    // extra; the URI is tried first and the extra is the fallback. With neither, a
                    // failure toast is shown and nothing is uploaded.
                    Uri uri = data.getData();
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
                    // Try-with-resources closes the stream. An open or decode error leaves photo
                    // null, and the check below then returns without a message.
                    try (InputStream in = cr.openInputStream(uri)) {
                        photo = BitmapFactory.decodeStream(in);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                default:

                    break;

            }

            if (photo == null) {

                return;
            }
            // Only images wider than 800 pixels go through resizeImageByWidth with a target of
            // 800. A 3000-pixel-wide photo is passed through it, while a 640-wide one is kept as
            // it is.
            if (photo.getWidth() > 800) {
                photo = ImageUtils.resizeImageByWidth(photo, 800);
            }
            try {

                // Timestamp file names keep each saved photo distinct under ConfigUtil.SD_PATH
                // plus "download/".
                String mPhotoPath = ConfigUtil.SD_PATH + "download/"
                        + System.currentTimeMillis() + ".jpg";
                File mPhotoFile = new File(mPhotoPath);

                if (!mPhotoFile.exists()) {
                    try {
                        mPhotoFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                BufferedOutputStream bos = new BufferedOutputStream(
                        new FileOutputStream(mPhotoPath));

                // Re-encodes as JPEG at quality 80 and then decodes the file again, so the base64
                // sent is built from the compressed image rather than the in-memory bitmap.
                photo.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                bos.close();

                Bitmap bm = BitmapFactory.decodeFile(mPhotoPath);
                String imgStrings = BitmapToBase64Util.bitmapToBase64(bm);
                // keep '+' intact in the posted form value; base64 needs no line breaks
                imgStrings = imgStrings.replace("+","%2B").replace("\n","");
                loadImg(imgStrings);
            }catch (Exception e){
                e.printStackTrace();
            }

        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Both entries must be granted. Each request in this class asks for exactly two
        // permissions, so a single denial or a shorter result array shows the denial toast and
        // does not retry.
        if(grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 1) {
                takePhoto();
            } else if (requestCode == 2) {
                pickPhoto();
            }
        }else {
            Toast.makeText(PublishCricleActivity.this, "权限被拒绝", Toast.LENGTH_SHORT).show();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Grid adapter over the shared list. It also receives ActionSheet button clicks, so the
     * placeholder cell can route to takePhoto or pickPhoto.
     */
    class PictureAdapter extends BaseAdapter implements ActionSheet.ActionSheetListener {
        Context context;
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
            // The position doubles as the id, since entries have no identifier of their own.
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder viewHolder = null;
            final int pos = position;
            // View-holder reuse: only a fresh view is inflated and searched, while recycled views
            // return the cached holder from their tag.
            if (convertView == null) {
                convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.gridview_picture, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.btnDelete = convertView
                        .findViewById(R.id.btn_delete);
                viewHolder.imageView = convertView
                        .findViewById(R.id.img_card_item);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            PictureInfo p = listData.get(pos);
            // The add label is looked up on every call because it is not kept in the holder; it
            // shows only for the placeholder.
            convertView.findViewById(R.id.tv_add_img).setVisibility(p.getAdd() ? View.VISIBLE : View.GONE);
            if (p.getAdd()) {
                viewHolder.imageView.setImageResource(R.mipmap.add_img);
                viewHolder.btnDelete.setVisibility(View.GONE);
                viewHolder.imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The size includes the placeholder, so reaching 6 means five pictures are
                        // already present, matching the limit in the toast.
                        if (listData.size() >= 6) {
                            Toast.makeText(context, "最多只能上传5张图片", Toast.LENGTH_LONG)
                                    .show();
                        } else {

                            // Applies the sheet style as the activity theme just before building,
                            // so the ActionSheet picks it up.
                            setTheme(R.style.ActionSheetStyleIOS7);
                            ActionSheet.createBuilder(PublishCricleActivity.this,getSupportFragmentManager())
                                    .setCancelButtonTitle("取消")
                                    .setOtherButtonTitles(
                                            "照相机拍照", "从相册中选取")
                                    .setCancelableOnTouchOutside(true).setListener(PictureAdapter.this)
                                    .show();
                        }

                    }
                });
            } else {
                viewHolder.btnDelete.setVisibility(View.VISIBLE);
                // Clears any add listener left on a recycled view that used to show the
                // placeholder.
                viewHolder.imageView.setOnClickListener(null);

                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.displayImage(p.getPath(), viewHolder.imageView);
                viewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removes by the position captured when this cell was bound.
                        // notifyDataSetChanged then rebinds every cell, so the captured positions
                        // match the list again.
                        listData.remove(pos);
                        notifyDataSetChanged();
                    }
                });
            }

            return convertView;
        }

        @Override
        public void onOtherButtonClick(ActionSheet actionSheet, int index) {

            // Button 0 is the camera and button 1 the gallery, in the order passed to
            // setOtherButtonTitles.
            if (index == 0) {
                takePhoto();

            } else if (index == 1) {
                pickPhoto();
            }
        }

        /**
         * Cancelling or touching outside the sheet needs no work here.
         */
        @Override
        public void onDismiss(ActionSheet actionSheet, boolean isCancle) {

        }

        /**
         * Cached child views of one grid cell, stored as the cell's tag.
         */
        final class ViewHolder {
            ImageView imageView;
            Button btnDelete;
        }

    }

}
