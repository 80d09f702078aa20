/*
 * Builds and shows a title-less dialog with a spinner and a message, keeping it in a field so
 * dimissDialog can close it later.
 */
package com.torvaza.developer.motorcityarabia.Utility;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small dialog with a spinner and a message that the user cannot dismiss; the caller closes it
 * with dimissDialog().
 */
public class ViewDialog {

    private Dialog dialog;

    public void showDialog(Activity activity, String msg) {
        // Converts 16 dp to pixels; at density 2 this gives 32.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(activity));

        TextView text = new TextView(activity);
        text.setText(msg);
        text.setPadding(padding, 0, 0, 0);
        layout.addView(text);

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps do not close it; only dimissDialog does.
        dialog.setCancelable(false);
        dialog.setContentView(layout);
        dialog.show();
    }

    public void dimissDialog() {
        // Does nothing when showDialog never ran or the dialog is already closed. A second
        // showDialog overwrites the field, so only the latest dialog is dismissed here.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
