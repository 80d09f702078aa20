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

    /**
     * Screens call these from network callbacks with getActivity(), which is null once a fragment
     * has gone; there is then no screen to show the toast on.
     */
    public void showCustomMsg(Context context, String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showGeneralError(Context context) {
        show(context, R.string.general_error);
    }

    public void showInternetError(Context context) {
        show(context, R.string.intrnet_error);
    }

    public void showLoadErrorToast(Context context) {
        show(context, R.string.load_error);
    }

    public void showMessageSuccess(Context context) {
        show(context, R.string.general_request_ok);
    }

    private void show(Context context, int message) {
        if (context != null) {
            Toast.makeText(context, context.getString(message), Toast.LENGTH_SHORT).show();
        }
    }
}
