/*
 * Loading dialog that only shows a fixed progress layout in the device-default light dialog theme;
 * createDialog is a static factory that does the same as the constructor.
 */
package com.jalbedor.dialog;

import android.app.Dialog;
import android.content.Context;

import com.jalbedor.hoteljob.R;

/**
 * 加载中对话框
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context) {
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        setContentView(R.layout.dialog_progress);
    }

    public static CustomProgressDialog createDialog(Context context) {
        return new CustomProgressDialog(context);
    }
}
