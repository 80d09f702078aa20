/*
 * Scroll container that leaves every touch gesture to its child views instead of claiming drags
 * for itself. onInterceptTouchEvent never takes events from children, yet passes gesture starts
 * and cancellations to the inherited touch handling. onTouchEvent consumes whatever events reach
 * the view directly.
 */
package com.torvaza.developer.motorcityarabia.Utility;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomScrollView extends NestedScrollView {
    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context) {
        super(context);
    }



    // Never intercepts; down and cancel events are still fed to the scroll view itself
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();

        switch(action) {
            case MotionEvent.ACTION_DOWN:
                // Passing DOWN to the inherited handler lets it record where the gesture began,
                // even though the children receive the event.
                super.onTouchEvent(event);
                return false;
            case MotionEvent.ACTION_MOVE:
                return false;
            case MotionEvent.ACTION_CANCEL:
                super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_UP:
                return false;

            default:
                break;
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true whatever the inherited handler decided keeps the rest of a gesture coming
        // to this view once it reaches it.
        super.onTouchEvent(event);

        return true;
    }
}
