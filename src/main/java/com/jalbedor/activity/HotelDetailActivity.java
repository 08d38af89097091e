/*
 * Shows one hotel's details and its bookable rooms for a chosen stay. onCreate binds the views,
 * then initUI reads the hotel id from the intent, sets a default one-night stay and wires the
 * click handlers; only after that do loadData and getRoomList post their requests. The check-in
 * and check-out text views act as shared state: getRoomList sends them, the date picker rewrites
 * them and fetches rooms again, and a room click passes them on to the order screen. imgSrcs,
 * longitude and latitude stay null until the detail response fills them, and the click handlers
 * read them in whatever state they are in.
 */
package com.jalbedor.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalbedor.adapter.RoomAdapter;
import com.jalbedor.dialog.CustomProgressDialog;
import com.jalbedor.dialog.SweetAlertDialog;
import com.jalbedor.entity.RoomInfo;
import com.jalbedor.hoteljob.BaseActivity;
import com.jalbedor.hoteljob.R;
import com.jalbedor.utils.HttpUtil;
import com.jalbedor.utils.StringUtil;
import com.jalbedor.views.CustomListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.timessquare.CalendarPickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 酒店详情
 * 
 */
public class HotelDetailActivity extends BaseActivity {
	/**
	 * Wraps listData itself, so the room callbacks change that list in place and then call
	 * notifyDataSetChanged instead of building a new adapter.
	 */
	private RoomAdapter adapter;
	private ArrayList<RoomInfo> listData;
	/**
	 * Hotel id taken from the "Id" intent extra and sent as HotelId in both requests; it is null
	 * if the extra is absent.
	 */
	String id;
	@BindView(R.id.img_hotel)ImageView imgHotel;
	/**
	 * Image URLs from the detail response; null until it succeeds, which the image click checks
	 * for.
	 */
	String[] imgSrcs;
	@BindView(R.id.titleBar)TextView titleBar;
	@BindView(R.id.tv_hoteldetail_score)TextView tv_hoteldetail_score;
	@BindView(R.id.tv_hotel_name)TextView tv_hotelName;//酒店名称
	@BindView(R.id.tv_Sepcial)TextView tvSepcial;//简介
	@BindView(R.id.tv_area)TextView tvArea;//商圈
	@BindView(R.id.tv_address)TextView tvAddress;//地址
	@BindView(R.id.login_form)ScrollView loginForm;
	@BindView(R.id.tv_catename)TextView tvCatename;//等级
	@BindView(R.id.tv_count)TextView tvCount;//图片数量
	@BindView(R.id.lvRoom)CustomListView lvRoom;
	@BindView(R.id.tv_known)TextView tvKnown;
	@BindView(R.id.rl_map)LinearLayout rlMap;
	@BindView(R.id.tv_indate)TextView tvIndate;
	@BindView(R.id.tv_days)TextView tvDays;
	@BindView(R.id.tv_outdate)TextView tvOutdate;
	@BindView(R.id.ll_date)LinearLayout llDate;
	@BindView(R.id.tv_tel)TextView tvTel;
	@BindView(R.id.ll_phone)LinearLayout llPhone;
	/**
	 * Coordinates are kept as the response strings and handed to the map screen unchanged; both
	 * are null before the details load.
	 */
	private String latitude;
	private String longitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_detail);
		ButterKnife.bind(this);
		// initUI has to run first because it sets id, listData, adapter and the default dates that
		// the two requests read.
		initUI();
		loadData();
		getRoomList();
	}

	/* 获取加载的数据 */
	void loadData() {
		// The progress dialog covers only the detail request; it is dismissed after success, after
		// a parse error and after a network failure.
		final CustomProgressDialog myDialog = CustomProgressDialog
				.createDialog(this);
		myDialog.show();
		HttpParams params = new HttpParams();
		params.put("HotelId", id);
		KJHttp kjHttp=	HttpUtil.getKJHttp();

		kjHttp.post(HttpUtil.URL + "/GetHotelDetails", params,
				new HttpCallBack(){
					@Override
					public void onSuccess(String t) {
						try {
							JSONObject jsonObject = new JSONObject(t);
							// errorcode 0 means success; any other value shows the server's
							// errormsg and leaves the views as they were.
							int errorcode = jsonObject.getInt("errorcode");
							// 成功
							if (errorcode == 0) {
								tv_hotelName.setText(jsonObject
										.getString("HotelName"));
								tv_hoteldetail_score.setText("美团评分:"+jsonObject
										.getString("Scores"));
								tvCatename.setText(jsonObject
										.getString("CategoryName"));
								tvAddress.setText(jsonObject
										.getString("DetailAddress"));
								// City and county names are joined with no separator between them.
								tvArea.setText(jsonObject
										.getString("CityName")
										+ jsonObject
												.getString("CountyName"));
								tvSepcial.setText(jsonObject
										.getString("HotelSepcial"));
								tvKnown.setText(jsonObject
										.getString("CheckInfo"));
								tvTel.setText(jsonObject.getString("Tel"));
								// 酒店图片
								JSONArray imgarray = jsonObject
										.getJSONArray("HotelImgs");
								// Each array element is an object whose own "HotelImgs" field
								// holds one URL; for example, three elements give three URLs and
								// tvCount shows "3".
								imgSrcs = new String[imgarray.length()];
								for (int i = 0; i < imgarray.length(); i++) {
									JSONObject o = imgarray.getJSONObject(i);
									imgSrcs[i] = o.getString("HotelImgs");
								}
								tvCount.setText(imgarray.length() + "");
								// Only the first image goes into the header; with an empty array
								// the header keeps what the layout set.
								if (imgarray.length() > 0) {
									ImageLoader.getInstance().displayImage(
											imgSrcs[0], imgHotel);
								}
								longitude = jsonObject
										.getString("longitude");
								latitude = jsonObject
										.getString("latitude");
							} else {
								Toast.makeText(HotelDetailActivity.this,
										jsonObject.getString("errormsg"),
										Toast.LENGTH_LONG).show();
							}

						} catch (Exception e) {
							// Any missing key or wrong type lands here, and views set before the
							// failing key keep their new text.
							e.printStackTrace();
							Toast.makeText(HotelDetailActivity.this, "数据加载失败",
									Toast.LENGTH_LONG).show();
						}
						myDialog.dismiss();
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						Toast.makeText(HotelDetailActivity.this, "数据加载失败",
								Toast.LENGTH_LONG).show();
						myDialog.dismiss();
					}
				});
	}

	/* 获取酒店房间列表 */
	void getRoomList() {
		HttpParams params = new HttpParams();
		params.put("HotelId", id);
		// Dates are read back from the text views, so they go out in the yyyy-MM-dd form that
		// initUI and the picker write.
		params.put("StartDate", tvIndate.getText().toString());
		params.put("EndDate", tvOutdate.getText().toString());
		KJHttp kjHttp=	HttpUtil.getKJHttp();

		kjHttp.post(HttpUtil.URL + "/GetRoomListByHotelIdAndDate", params,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						try {
							// Clearing first means a nonzero errorcode ends with an empty list; an
							// exception partway through the loop keeps only the rooms added before
							// it.
							listData.clear();
							JSONObject jsonObject = new JSONObject(t);
							int errorcode = jsonObject.getInt("errorcode");
							// 成功
							if (errorcode == 0) {
								JSONArray roomArray = jsonObject
										.getJSONArray("ReturnList");
								for (int i = 0; i < roomArray.length(); i++) {
									JSONObject o = roomArray.getJSONObject(i);
									RoomInfo room = new RoomInfo();
									room.setRoomId(o.getString("RoomId"));
									room.setRoomName(o.getString("RoomName"));
									// Bed text and area are combined, for example "大床" and 25 give
									// "大床 25㎡".
									room.setBedInfo(o.getString("BedInfo") + " "
											+ o.getString("Areas") + "㎡");
									room.setRoomImg(o.getString("RoomImgs"));
									room.setRoomSpecial(o
											.getString("RoomSepcial"));
									// Prices are read as ints, so Price_Krx 298 gives "￥298" and
									// ReducePrice 20 gives "省20".
									room.setPrice("￥" + o.getInt("Price_Krx"));
									room.setReducePrice("省" + o.getInt("ReducePrice"));
									room.setStatus(o.getInt("RoomFlag"));
									room.setCanApplyNum(o.getInt("CanApplyNums"));
									listData.add(room);
								}
							}
							// Called on every parsed reply, so a nonzero errorcode shows an empty
							// room list.
							adapter.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
							// Refreshes here too, so rooms parsed before the exception are still
							// displayed.
							adapter.notifyDataSetChanged();
							Toast.makeText(HotelDetailActivity.this, "数据加载失败",
									Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						Toast.makeText(HotelDetailActivity.this, "数据加载失败",
								Toast.LENGTH_LONG).show();
					}
				});
	}

	void initUI() {
		id = getIntent().getStringExtra("Id");
		listData = new ArrayList<RoomInfo>();
		adapter = new RoomAdapter(HotelDetailActivity.this, listData,
				new MyRoomClickListener());
		lvRoom.setAdapter(adapter);
		lvRoom.setFocusable(false);
		Date date = new Date(System.currentTimeMillis());
		// Default stay runs from today to the date returned by getEndDayDate(1), shown as one
		// night.
		tvIndate.setText(StringUtil.getStringByFormat(date, "yyyy-MM-dd"));
		tvOutdate.setText(StringUtil.getStringByFormat(StringUtil.getEndDayDate(1), "yyyy-MM-dd"));
		tvDays.setText("1");
		imgHotel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps made before the details arrive are ignored.
				if (imgSrcs == null) return;
				Intent intent = new Intent(HotelDetailActivity.this,
						ImagePagerActivity.class);
				intent.putExtra("image_urls", imgSrcs);
				intent.putExtra("image_index", 0);
				startActivity(intent);
			}
		});
		rlMap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HotelDetailActivity.this,
						HotelMapActivity.class);
				// Starts the map even if the details have not loaded, in which case both
				// coordinate extras are null.
				intent.putExtra("longitude", longitude);
				intent.putExtra("latitude", latitude);
				intent.putExtra("title", tv_hotelName.getText().toString());
				startActivity(intent);
			}
		});
		llPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// With no phone number shown, a tap does nothing.
				if (!tvTel.getText().toString().equals("")) {
					new SweetAlertDialog(HotelDetailActivity.this).setTitleText("提示")
							.setContentText("确定拨打该电话吗？").setConfirmText("确定")
							.setCancelText("取消")
							.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sDialog) {
									// When CALL_PHONE is not yet granted, this asks for it with
									// request code 1, and onRequestPermissionsResult places the
									// call; the dialog closes in both cases.
									int checkCallPhonePermission = ContextCompat.checkSelfPermission(HotelDetailActivity.this,
											android.Manifest.permission.CALL_PHONE);
									if(checkCallPhonePermission != PackageManager.PERMISSION_GRANTED){
										ActivityCompat.requestPermissions(HotelDetailActivity.this,new String[]{Manifest.permission.CALL_PHONE},1);
									}else{
										Intent phoneIntent = new Intent(
												Intent.ACTION_CALL, Uri.parse("tel:" + tvTel.getText().toString()));
										startActivity(phoneIntent);
									}
									sDialog.dismiss();
								}
							}).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sDialog) {
							sDialog.dismiss();
						}
					}).show();

				}
			}
		});
		llDate.setOnClickListener(new ChooseDateListener());
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Any empty or denied result shows the denial toast whatever the request code; only code 1
		// places a call, reading the number from tvTel again.
		if(grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
			switch(requestCode){
				case 1:
					Intent phoneIntent = new Intent(
							Intent.ACTION_CALL, Uri.parse("tel:" + tvTel.getText().toString()));
					startActivity(phoneIntent);
					break;
			}
		}else{
			Toast.makeText(this,"电话权限被拒绝",Toast.LENGTH_SHORT).show();
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * pos indexes listData, the same list the adapter displays, so it matches the row that was
	 * tapped.
	 */
	class MyRoomClickListener implements RoomAdapter.RoomClickListener {
		@Override
		public void OnRoomClick(int pos) {
			Intent intent = new Intent(HotelDetailActivity.this,
					OrderHotelActivity.class);
			intent.putExtra("RoomId", listData.get(pos).getRoomId());
			intent.putExtra("InDate", tvIndate.getText().toString());
			intent.putExtra("OutDate", tvOutdate.getText().toString());
			intent.putExtra("CanApplyNum", listData.get(pos).getCanApplyNum());
			startActivity(intent);
		}
	}

	class ChooseDateListener implements View.OnClickListener{
		@Override
		public void onClick(View view) {
			// A fresh calendar is inflated on every tap, so nothing carries over from an earlier
			// dialog.
			LinearLayout ll_dialog = (LinearLayout) getLayoutInflater().inflate(R.layout.calendarpickerview_dialog, null);
			final CalendarPickerView dialogView = (CalendarPickerView) ll_dialog.findViewById(R.id.calendar_view);
			ArrayList<Date> dates = new ArrayList<Date>();
			// Preselects the current stay by parsing the two date texts back into dates.
			dates.add(StringUtil.getDateByFormatString(tvIndate.getText().toString()));
			dates.add(StringUtil.getDateByFormatString(tvOutdate.getText().toString()));
			Date startDate = new Date(System.currentTimeMillis());
			// Selectable days run from now up to the date returned by getEndDayDate(7).
			Date endDate = StringUtil.getEndDayDate(7);
			// In RANGE mode getSelectedDates returns every day of the chosen range, so the first
			// and last entries are check-in and check-out.
			dialogView.init(startDate, endDate).inMode(CalendarPickerView.SelectionMode.RANGE).withSelectedDates(dates);
			SpannableString s = new SpannableString("确定");
			s.setSpan(new ForegroundColorSpan(Color.RED), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			SpannableString s1 = new SpannableString("取 消");
			s1.setSpan(new ForegroundColorSpan(Color.parseColor("#787878")), 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			AlertDialog theDialog = new AlertDialog.Builder(HotelDetailActivity.this).setView(ll_dialog)
					.setNegativeButton(s1, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
						}
					}).setNeutralButton(s, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							List<Date> listSelected = dialogView.getSelectedDates();
							SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
							// A single selected day is rejected with a toast, and the dialog
							// closes anyway, as AlertDialog buttons do.
							if(listSelected.size()<2){
								Toast.makeText(HotelDetailActivity.this,"选择入住日期和离店日期",Toast.LENGTH_LONG).show();
							}else{
								tvIndate.setText(StringUtil.getStringByFormat(listSelected.get(0),
										"yyyy-MM-dd"));
								// For example, picking the 5th through the 7th sets check-in to
								// the 5th and check-out to the 7th, and tvDays shows whatever
								// getGapCount returns for those two texts.
								tvOutdate.setText(StringUtil.getStringByFormat(listSelected.get(listSelected.size()-1),
										"yyyy-MM-dd"));
								tvDays.setText(StringUtil.getGapCount(
										tvIndate.getText().toString(), tvOutdate.getText().toString()) + "");
								// Only the room list is fetched again for the new dates; the hotel
								// details are not reloaded.
								getRoomList();
							}

						}
					}).create();
			// The calendar's dimensions are fixed once the dialog is showing, so it sizes itself
			// to the dialog window.
			theDialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialogInterface) {
					dialogView.fixDialogDimens();
				}
			});
			theDialog.show();
		}
	}
}
