/*
 * Single-button alert dialog built from a fixed layout; title, content and button text are set
 * through chained setters that each return the dialog. The confirm button passes the dialog to the
 * registered OnConfirmClickListener, or dismisses it itself when none is set. A registered
 * listener therefore decides whether the dialog closes.
 */
package com.jalbedor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalbedor.hoteljob.R;

/**
 * 提示对话框（仅确定）
 */
public class ConfirmAlertDialog extends Dialog {

    private final TextView tvTitle;
    private final TextView tvContent;
    private final TextView btnConfirm;
    /**
     * Null until setConfirmClickListener is called; it is read at click time, so a listener set
     * after show still applies.
     */
    private OnConfirmClickListener confirmListener;

    public interface OnConfirmClickListener {
        void onClick(ConfirmAlertDialog sDialog);
    }

    public ConfirmAlertDialog(Context context) {
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        // The layout must be set before the findViewById calls below, which search the dialog's
        // content view.
        setContentView(R.layout.dialog_confirm_alert);
        tvTitle = (TextView) findViewById(R.id.dialog_title);
        tvContent = (TextView) findViewById(R.id.dialog_content);
        btnConfirm = (TextView) findViewById(R.id.dialog_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener the dialog stays open unless the listener dismisses it.
                if (confirmListener != null) {
                    confirmListener.onClick(ConfirmAlertDialog.this);
                } else {
                    dismiss();
                }
            }
        });
    }

    public ConfirmAlertDialog setTitleText(String text) {
        tvTitle.setText(text);
        return this;
    }

    public ConfirmAlertDialog setContentText(String text) {
        tvContent.setText(text);
        return this;
    }

    public ConfirmAlertDialog setConfirmText(String text) {
        btnConfirm.setText(text);
        return this;
    }

    /**
     * Passing null restores the default of dismissing on click.
     */
    public ConfirmAlertDialog setConfirmClickListener(OnConfirmClickListener listener) {
        confirmListener = listener;
        return this;
    }
}
