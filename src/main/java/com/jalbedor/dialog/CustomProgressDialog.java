package com.jalbedor.dialog;

public class CustomProgressDialog extends android.app.Dialog {
    public CustomProgressDialog(android.content.Context c) { super(c); }
}
