package com.torvaza.developer.motorcityarabia.Utility;

import android.content.Context;
import android.widget.Toast;

import com.torvaza.developer.motorcityarabia.R;

/**
 * The app's standard toasts.
 */
public class ToastClass {

    private static ToastClass instance;

    private ToastClass() {
    }

    public static ToastClass getInstance() {
        if (instance == null) {
            instance = new ToastClass();
        }
        return instance;
    }

    public void showCustomMsg(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void showGeneralError(Context context) {
        Toast.makeText(context, context.getString(R.string.general_error), Toast.LENGTH_SHORT).show();
    }

    public void showInternetError(Context context) {
        Toast.makeText(context, context.getString(R.string.intrnet_error), Toast.LENGTH_SHORT).show();
    }

    public void showLoadErrorToast(Context context) {
        Toast.makeText(context, context.getString(R.string.load_error), Toast.LENGTH_SHORT).show();
    }

    public void showMessageSuccess(Context context) {
        Toast.makeText(context, context.getString(R.string.general_request_ok), Toast.LENGTH_SHORT).show();
    }
}
