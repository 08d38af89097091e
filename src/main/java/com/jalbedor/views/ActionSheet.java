/*
 * Bottom action sheet kept as a headless fragment for as long as its dialog is up. Callers get a
 * Builder from createBuilder, set the titles, the outside-touch flag and the listener, then call
 * show, which makes a new ActionSheet and builds its dialog. The dialog holds one full-width
 * button per other title, then a cancel button. An other button clears isCancel, reports its index
 * and dismisses; the cancel button, Back, or an outside touch when allowed dismiss with isCancel
 * still true. Every dismissal removes the fragment and then calls onDismiss with that flag. The
 * listener and the other titles must be set before show, since both are used without null checks.
 */
package com.jalbedor.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jalbedor.hoteljob.R;

/** iOS-style action sheet: a bottom dialog of buttons and a cancel button, kept as a fragment while shown. */
public class ActionSheet extends Fragment {
    /**
     * Starts true and is cleared only by an other button, so onDismiss can tell a pick from a
     * cancel; each show uses a new instance, so it never needs resetting.
     */
    private boolean isCancel = true;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    private void show(final Builder builder) {
        final Dialog dialog = new Dialog(builder.context, R.style.ActionSheetStyleIOS7);
        LinearLayout panel = new LinearLayout(builder.context);
        panel.setOrientation(LinearLayout.VERTICAL);
        // Buttons are added in title order, so the index given to the listener matches the
        // position in setOtherButtonTitles.
        for (int i = 0; i < builder.otherButtonTitles.length; i++) {
            final int index = i;
            addButton(panel, builder.otherButtonTitles[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cleared before dismiss, because dismiss triggers the dismiss listener, which
                    // reads this flag.
                    isCancel = false;
                    builder.listener.onOtherButtonClick(ActionSheet.this, index);
                    dialog.dismiss();
                }
            });
        }
        addButton(panel, builder.cancelButtonTitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(panel);
        // With false, only the buttons or Back can close the sheet.
        dialog.setCanceledOnTouchOutside(builder.cancelableOnTouchOutside);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Removing the fragment on every dismissal pairs with the add in show, whatever
                // closed the dialog.
                builder.fragmentManager.beginTransaction().remove(ActionSheet.this).commit();
                builder.listener.onDismiss(ActionSheet.this, isCancel);
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The fragment is added with the tag ActionSheet before the dialog appears; commit is
        // asynchronous, so it is attached a little after this call.
        builder.fragmentManager.beginTransaction().add(this, "ActionSheet").commit();
        dialog.show();
    }

    /**
     * Buttons use the default Button style and full width, stacked by the vertical panel.
     */
    private static View addButton(LinearLayout panel, String title) {
        Button button = new Button(panel.getContext());
        button.setText(title);
        panel.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return button;
    }

    /**
     * Collects the options read by show; it is only obtained through createBuilder, since its
     * constructor is package-private.
     */
    public static class Builder {
        private final Context context;
        private final FragmentManager fragmentManager;
        private String cancelButtonTitle;
        private String[] otherButtonTitles;
        private boolean cancelableOnTouchOutside;
        private ActionSheetListener listener;

        Builder(Context context, FragmentManager fragmentManager) {
            this.context = context;
            this.fragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            cancelButtonTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            otherButtonTitles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Returns the new fragment, already added and showing its dialog.
         */
        public ActionSheet show() {
            ActionSheet actionSheet = new ActionSheet();
            actionSheet.show(this);
            return actionSheet;
        }
    }

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }
}
