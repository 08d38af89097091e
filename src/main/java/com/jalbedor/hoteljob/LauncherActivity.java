/*
 * Splash screen that waits one second, then picks the next screen. It opens the guide when no
 * launch date is stored or getGapCount reports 7 or more from the stored date; otherwise it opens
 * the advert screen. The date is rewritten on every launch.
 */
package com.jalbedor.hoteljob;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.jalbedor.activity.AdvertActivity;
import com.jalbedor.utils.ConfigUtil;
import com.jalbedor.utils.SharedPMananger;
import com.jalbedor.utils.StringUtil;

public class LauncherActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.launcher);
		handler.postDelayed(r, 1000);
	}

	Handler handler = new Handler();

	Runnable r = new Runnable() {
		@Override
		public void run() {
			try {
				String laucherDate = SharedPMananger.getString(
						LauncherActivity.this, ConfigUtil.FRIST_APP, "");
				String currentDate = StringUtil.getStringByFormat(
						StringUtil.getEndDayDate(0), "yyyy-MM-dd");
				boolean isGuide = false;
				if (laucherDate == null || laucherDate.equals("")) {
					isGuide = true;
				} else {
					int gap = StringUtil.getGapCount(laucherDate, currentDate);
					if (gap >= 7) {
						isGuide = true;
					}
				}
				// The date is stored before branching, so the gap is always counted from the
				// previous launch, not from the last time the guide was shown.
				SharedPMananger.putString(LauncherActivity.this, ConfigUtil.FRIST_APP,
						currentDate);

				if (!isGuide) {
					Intent intent = new Intent();
					intent.setClass(LauncherActivity.this,
							AdvertActivity.class);
					startActivity(intent);
					LauncherActivity.this.finish();
				} else {
					Intent intent = new Intent();
					intent.setClass(LauncherActivity.this, GuideActivity.class);
					startActivity(intent);				
					LauncherActivity.this.finish();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Removing the pending runnable stops it from opening a screen after this activity has
		// been destroyed during the one-second wait.
		handler.removeCallbacks(r);
		super.onDestroy();
	}
}
