/*
 * Two-button confirm and cancel dialog with a fixed layout; title, content and both button labels
 * are set through chained setters that return the same dialog. Both buttons go through click. It
 * passes the dialog to that button's listener if one is set, and otherwise dismisses it. A
 * listener therefore owns closing and must call dismiss itself, as MyCircleAdapter's confirm
 * listener does.
 */
package com.jalbedor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalbedor.hoteljob.R;

/**
 * 提示对话框（确定/取消）
 */
public class SweetAlertDialog extends Dialog {

    private final TextView tvTitle;
    private final TextView tvContent;
    private final TextView btnConfirm;
    private final TextView btnCancel;
    /**
     * Both listener fields start null and are read only when a button is pressed, so they can be
     * set before or after show.
     */
    private OnSweetClickListener confirmListener;
    private OnSweetClickListener cancelListener;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sDialog);
    }

    public SweetAlertDialog(Context context) {
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        // setContentView must run before the findViewById calls, which search the dialog's content
        // view.
        setContentView(R.layout.dialog_sweet_alert);
        tvTitle = (TextView) findViewById(R.id.dialog_title);
        tvContent = (TextView) findViewById(R.id.dialog_content);
        btnConfirm = (TextView) findViewById(R.id.dialog_confirm);
        btnCancel = (TextView) findViewById(R.id.dialog_cancel);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(confirmListener);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(cancelListener);
            }
        });
    }

    /**
     * Shared by both buttons; e.g. with only a confirm listener set, Cancel dismisses, while
     * Confirm leaves the dialog open unless that listener closes it.
     */
    private void click(OnSweetClickListener listener) {
        if (listener != null) {
            listener.onClick(this);
        } else {
            dismiss();
        }
    }

    public SweetAlertDialog setTitleText(String text) {
        tvTitle.setText(text);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        tvContent.setText(text);
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        btnConfirm.setText(text);
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        btnCancel.setText(text);
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmListener = listener;
        return this;
    }

    /**
     * Passing null restores the default of dismissing when Cancel is pressed.
     */
    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelListener = listener;
        return this;
    }
}
