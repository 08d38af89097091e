package com.jalbedor.popwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.PopupWindow;

import com.jalbedor.hoteljob.R;

import java.util.Locale;

/**
 * Bottom date picker; its 确定 button calls the given listener.
 * It wraps a PopupWindow rather than extending it: the callers' showAtLocation(findViewById(..), ..)
 * would be ambiguous against PopupWindow's IBinder overload with SDK 35's generic findViewById.
 */
@SuppressLint("InflateParams")
public class DatePopWindow {
    private final PopupWindow popupWindow;
    private final DatePicker datePicker;

    public DatePopWindow(Activity context, View.OnClickListener okListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_date, null);
        datePicker = (DatePicker) view.findViewById(R.id.pop_date_picker);
        view.findViewById(R.id.pop_date_ok).setOnClickListener(okListener);
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));
    }

    public String getSelectedDate() {
        return String.format(Locale.US, "%04d-%02d-%02d",
                datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
