package com.jalbedor.dialog;

public class ConfirmAlertDialog extends android.app.Dialog {
    public ConfirmAlertDialog(android.content.Context c) { super(c); }
}
