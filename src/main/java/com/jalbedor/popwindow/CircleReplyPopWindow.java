/*
 * Bottom reply box for circle threads, wrapping a PopupWindow that holds an EditText and a send
 * button. The caller passes the send click listener and, inside it, reads the typed text through
 * getContent and calls dismiss; this class does neither on its own. Show and dismiss simply
 * forward to the inner window.
 */
package com.jalbedor.popwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.jalbedor.hoteljob.R;

/** Bottom reply box; its 发送 button calls the given listener. Wraps a PopupWindow, as DatePopWindow explains. */
@SuppressLint("InflateParams")
public class CircleReplyPopWindow {
    private final PopupWindow popupWindow;
    private final EditText etContent;

    /**
     * The send listener is attached directly to the button, so it gets the button view and nothing
     * else; the text must be pulled through getContent.
     */
    public CircleReplyPopWindow(Activity context, View.OnClickListener sendListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_circle_reply, null);
        etContent = (EditText) view.findViewById(R.id.pop_reply_content);
        view.findViewById(R.id.pop_reply_send).setOnClickListener(sendListener);
        // The final true makes the window focusable, which the EditText needs to take keyboard
        // input.
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        // Lets the window resize when the soft keyboard opens, so the input box stays above it.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));
    }

    public String getContent() {
        // Trimmed, so text of only spaces comes back as an empty string; callers must check for
        // that themselves.
        return etContent.getText().toString().trim();
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
