/*
 * Stand-in for CustomStateOptions (com.gturedi:stateful-layout, not served pre-AndroidX): what
 * StatefulLayout.showCustom shows: an image, a message and an optional button.
 */
package com.gturedi.views;

import android.view.View;

public class CustomStateOptions {

    int imageRes;
    String message;
    String buttonText;
    View.OnClickListener buttonClickListener;

    public CustomStateOptions image(int imageRes) {
        this.imageRes = imageRes;
        return this;
    }

    public CustomStateOptions message(String message) {
        this.message = message;
        return this;
    }

    public CustomStateOptions buttonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    public CustomStateOptions buttonClickListener(View.OnClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
        return this;
    }
}
