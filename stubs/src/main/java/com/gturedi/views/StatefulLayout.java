/*
 * Stand-in for StatefulLayout (com.gturedi:stateful-layout, not served pre-AndroidX): a vertical
 * LinearLayout whose first child is the content. showCustom hides the content and shows a state
 * view (image, message and, when buttonText is set, a button); showContent brings the content back.
 */
package com.gturedi.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class StatefulLayout extends LinearLayout {

    private View content;
    private LinearLayout stateView;
    private ImageView stateImage;
    private TextView stateMessage;
    private Button stateButton;

    public StatefulLayout(Context context) {
        this(context, null);
    }

    public StatefulLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Only showContent and showCustom are offered here, while the library also has showLoading,
     * showEmpty, showError and showOffline.
     */
    public void showContent() {
        if (stateView != null) {
            stateView.setVisibility(GONE);
        }
        if (getContent() != null) {
            content.setVisibility(VISIBLE);
        }
    }

    public void showCustom(CustomStateOptions options) {
        if (getContent() != null) {
            content.setVisibility(GONE);
        }
        if (stateView == null) {
            stateView = new LinearLayout(getContext());
            stateView.setOrientation(VERTICAL);
            stateView.setGravity(Gravity.CENTER);
            stateImage = new ImageView(getContext());
            stateMessage = new TextView(getContext());
            stateMessage.setGravity(Gravity.CENTER);
            stateButton = new Button(getContext());
            stateView.addView(stateImage);
            stateView.addView(stateMessage);
            stateView.addView(stateButton);
            addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        stateImage.setImageResource(options.imageRes);
        stateImage.setVisibility(options.imageRes != 0 ? VISIBLE : GONE);
        stateMessage.setText(options.message);
        stateButton.setText(options.buttonText);
        stateButton.setOnClickListener(options.buttonClickListener);
        stateButton.setVisibility(options.buttonText != null ? VISIBLE : GONE);
        stateView.setVisibility(VISIBLE);
    }

    private View getContent() {
        if (content == null && getChildCount() > 0 && getChildAt(0) != stateView) {
            content = getChildAt(0);
        }
        return content;
    }
}
