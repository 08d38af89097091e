package com.jalbedor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** The app's text field (a plain EditText: its callers only read and focus it). */
public class ClearableEditText extends EditText {

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
