package com.jalbedor.dialog;

public class SweetAlertDialog extends android.app.Dialog {
    public SweetAlertDialog(android.content.Context c) { super(c); }
}
