/*
 * Hosts the app's three main pages in a pager that only the bottom radio buttons can switch. It
 * also does start-up work: it seeds default location values, opens an advert link passed in the
 * intent, checks for updates and refreshes the cached start-up advert. loadAdvert compares the
 * server's first advert with the JSON cached under SP_ADVERT_INDEX. When the advert is new or
 * changed, it stores it and starts AsyncDownImageTask. That task writes the image to advert.jpg
 * under the download folder and adds it to the gallery; on failure it clears the cache so a later
 * launch tries again. The back key is taken over for a double-press exit.
 */
package com.jalbedor.hoteljob;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalbedor.activity.MyWebActivity;
import com.jalbedor.entity.AdvlistInfo;
import com.jalbedor.utils.ConfigUtil;
import com.jalbedor.utils.HttpUtil;
import com.jalbedor.utils.SharedPMananger;
import com.jalbedor.utils.UpdateManager;
import com.jalbedor.views.NoScrollViewPager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class MainActivity extends FragmentActivity {

	private NoScrollViewPager mViewPager;
	private FragmentPagerAdapter mAdapter;
	private List<Fragment> mFragments;
	private RadioButton main_tab_index;
	private RadioButton main_tab_find;
	private RadioButton main_tab_personal;
	
	/**
	 * Time of the last back press that showed the exit hint; it stays 0 until then.
	 */
	private long exitTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Publishes this instance through a static field so other code can reach the tab host.
		BaseApplication.tabActivity = this;

		initLoc();
		initTab();
		initViews();
		
		// A non-empty link extra opens the web page on top of the tabs.
		String link = this.getIntent().getStringExtra("link");
		if(link!=null&&!link.equals("")){
			Intent intentAdvert = new Intent();
			intentAdvert.setClass(MainActivity.this,
					MyWebActivity.class);
			intentAdvert.putExtra("title",
					"广告详情");
			intentAdvert.putExtra("linkUrl", link);
			startActivity(intentAdvert);
		}
		
		
		new UpdateManager(this).checkUpdate(false);
		
		loadAdvert();
	}

	public void initLoc(){
		SharedPreferences sp = getSharedPreferences("areaInfo", Context.MODE_PRIVATE);
		String city = sp.getString("city", "");
		// Default coordinates, province and city are written only when no city is stored, so a
		// city saved earlier is never overwritten.
		if(city.equals("")){
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("lati", "31.932297");
			editor.putString("longa", "120.296584");
			editor.putString("province", "江苏");
			editor.putString("city", "无锡");			
			editor.commit();
		}		
	}
	
	public void initTab() {

		main_tab_index = (RadioButton) findViewById(R.id.radio_index);
		main_tab_find = (RadioButton) findViewById(R.id.radio_find);
		main_tab_personal = (RadioButton) findViewById(R.id.radio_personal);

		Drawable[] drawables = main_tab_index.getCompoundDrawables();
		// Index 1 of getCompoundDrawables is the top drawable. Its bounds are set to 64x64, and it
		// is set back with setCompoundDrawables, which draws it at those bounds rather than at its
		// intrinsic size.
		drawables[1].setBounds(0, 0, 64, 64);
		Drawable[] drawables2 = main_tab_find.getCompoundDrawables();
		drawables2[1].setBounds(0, 0, 64, 64);
		Drawable[] drawables3 = main_tab_personal.getCompoundDrawables();
		drawables3[1].setBounds(0, 0, 64, 64);

		main_tab_index.setCompoundDrawables(null, drawables[1], null, null);
		main_tab_find.setCompoundDrawables(null, drawables2[1], null, null);
		main_tab_personal.setCompoundDrawables(null, drawables3[1], null, null);

		// The listeners read mViewPager only when clicked, so they work even though initViews
		// creates the pager after this method runs.
		main_tab_index.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(0);

			}
		});

		main_tab_find.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(1);

			}
		});

		main_tab_personal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(2);

			}
		});
		
		// Only the radio state is set here. The pager starts at item 0 on its own, which matches
		// it.
		main_tab_index.setChecked(true);

	}

	public void initViews() {

		mViewPager = (NoScrollViewPager) findViewById(R.id.id_viewpager);
		// 禁止左右滑动切换页面
		mViewPager.setNoScroll(true);
		// 设置里面所有的页面
		mFragments = new ArrayList<Fragment>();
		// Order matters: positions 0, 1 and 2 are the ones the three radio buttons select.
		mFragments.add(new HomeFragment());		
		mFragments.add(new FindFragment());
		mFragments.add(new PersonalFragment());
		// 设置adapter
		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return mFragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				// Returns the same stored instances, so each page keeps one fragment object for
				// the life of the activity.
				return mFragments.get(position);
			}

		};
		// 设置ViewPager适配器
		mViewPager.setAdapter(mAdapter);

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back is always consumed here and returns false; other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.exit();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	public void exit() {
		// Example: a press at time t shows the hint. A second press at t+1500 ms falls within 2000
		// and exits. One at t+2500 only shows the hint again and restarts the window.
		if (System.currentTimeMillis() - exitTime > 2000) {
			exitTime = System.currentTimeMillis();
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();			
		} else {
			// Exiting sends the user to the home screen, finishes this activity, then ends the
			// process with System.exit.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			finish();
			System.exit(0);
		}
	}
	
	
	public void loadAdvert() {
		// No parameters are sent. Only the first entry of ReturnList is used, and an empty list
		// leaves the cache as it is.
		HttpParams params = new HttpParams();
		KJHttp kjHttp = HttpUtil.getKJHttp();
		kjHttp.post(HttpUtil.URL + "/GetAppEnterImg", params,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {			
						try {
							JSONObject jsonObject = new JSONObject(t);
							int errorcode = jsonObject.getInt("errorcode");
							if (errorcode == 0) {
								JSONArray items = jsonObject
										.getJSONArray("ReturnList");
								if (items.length() > 0) {
									
									JSONObject jo = items
											.getJSONObject(0);
									AdvlistInfo advert = new AdvlistInfo();
									advert.setImgUrl(jo.getString("BannerImg"));
									advert.setLinkUrl(jo.getString("Url"));
									
									
									final String oldads = SharedPMananger
											.getString(MainActivity.this,
													ConfigUtil.SP_ADVERT_INDEX, "");
									// A cached advert is replaced only when its image URL or link
									// differs, so the image is downloaded once per change.
									if (!oldads.equals("")) {
										AdvlistInfo oldadvert = new Gson().fromJson(oldads, 
												new TypeToken<AdvlistInfo>() {}.getType());
										
										if(!advert.getImgUrl().equals(oldadvert.getImgUrl())||!advert.getLinkUrl().equals(oldadvert.getLinkUrl())){
											//下载                                    
								            new AsyncDownImageTask(advert.getImgUrl()).execute();
								            
								            // The new advert is stored as soon as the download
								            // starts. If the download then fails, onPostExecute
								            // removes this key.
								            String ads = new Gson().toJson(advert, 
													new TypeToken<AdvlistInfo>() {}.getType());
											SharedPMananger.putString(
													MainActivity.this,
													ConfigUtil.SP_ADVERT_INDEX, ads);
										}																			
									
									} else {										
										//下载                                    
							            new AsyncDownImageTask(advert.getImgUrl()).execute();
							            
							            
										String ads = new Gson().toJson(
												advert,
												new TypeToken<AdvlistInfo>() {
												}.getType());
										SharedPMananger.putString(
												MainActivity.this,
												ConfigUtil.SP_ADVERT_INDEX, ads);
									}
									
								}

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// Request failures are ignored, and the previously cached advert stays.
					@Override
					public void onFailure(int errorNo, String strMsg) {											

					}
				});
	}
	
	/**
	 * 执行异步下载网络图片的任务
	 */
	class AsyncDownImageTask extends AsyncTask<String, Integer, Bitmap> { 
		
		/**
		 * URL to fetch, given at construction. execute is called without arguments, so
		 * doInBackground ignores params.
		 */
		String imageUrl;
		
		public AsyncDownImageTask(String imageUrl){
			this.imageUrl = imageUrl;
		}
	      
	    @Override
	    protected Bitmap doInBackground(String... params) {          
	        // Any exception or a null URL gives a null bitmap. disconnect runs in finally either
	        // way.
	        HttpURLConnection conn = null;          
	        Bitmap bitmap = null;
	        try {
	            if (imageUrl != null) {
	                URL url = new URL(imageUrl);
	                conn = (HttpURLConnection) url.openConnection();
	                conn.setDoInput(true);
	                conn.connect();                  
	                InputStream in = conn.getInputStream();
	                bitmap = BitmapFactory.decodeStream(in);
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        } finally {
	            if (conn != null) {
	                conn.disconnect();
	            }
	        }
	        return bitmap;
	    }
	      
	    @Override
	    protected void onPostExecute(Bitmap result) {
	        // Runs on the UI thread, so the file write and the gallery insert below happen there.
	        if (result != null) {	                       
	        	saveImageToGallery(MainActivity.this, result);
	        } else {
	        	SharedPMananger.remove(MainActivity.this, ConfigUtil.SP_ADVERT_INDEX);
	        }
	    }
	}
	
	/**
	 * 保存图片到相册并通知媒体库扫描
	 */
	public void saveImageToGallery(Context context, Bitmap bmp) {
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			// mkdir creates only the last folder, so the SD_PATH folder must already exist. save
			// is called whether or not mkdir succeeds.
			File appDir = new File(ConfigUtil.SD_PATH+"download/");
			if (!appDir.exists()) {
				appDir.mkdir();
			}
			save(context, bmp);
		}
	}

	private void save(Context context, Bitmap bmp) {
		// The file name is fixed, so each new advert image overwrites the previous one.
		String fileName = ConfigUtil.SD_PATH+"download/advert.jpg";
		File imagePath = new File(fileName);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(imagePath);
			// JPEG at quality 100, the highest setting.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		try {
			// Adds the saved file to the media store as a gallery entry titled with the full path.
			// A failure here does not stop the scan broadcast below.
			MediaStore.Images.Media.insertImage(context.getContentResolver(),
					imagePath.getAbsolutePath(), fileName, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		context.sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
						+ imagePath.getAbsolutePath())));
	}
	
}
