/*
 * Stand-in for Slider (com.github.navasmdc:MaterialDesign, not served pre-AndroidX): a horizontal
 * value slider from 0 to max. Touching or dragging moves the value and calls the listener; a tap
 * also performs a click. The layout may set the range with the plain android:max and the start
 * value with android:progress (defaults 100 and 0).
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class Slider extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int color;
    private int max;
    private int value;
    private OnValueChangedListener onValueChangedListener;

    public Slider(Context context) {
        this(context, null);
    }

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[]{android.R.attr.max, android.R.attr.progress, android.R.attr.colorAccent});
        max = a.getInt(0, 100);
        value = a.getInt(1, 0);
        // The library takes this colour from its own background attribute; this stub uses the
        // theme's colorAccent and falls back to green.
        color = a.getColor(2, 0xff4caf50);
        a.recycle();
    }

    public void setMax(int max) {
        this.max = max;
        value = Math.min(value, max);
        invalidate();
    }

    public void setOnValueChangedListener(OnValueChangedListener onValueChangedListener) {
        this.onValueChangedListener = onValueChangedListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (48 * getResources().getDisplayMetrics().density), heightMeasureSpec));
    }

    /**
     * Only the track and thumb are drawn; the library can also show a number indicator above the
     * thumb while dragging.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 6f;
        float left = getPaddingLeft() + radius;
        float right = getWidth() - getPaddingRight() - radius;
        float y = getHeight() / 2f;
        float x = left + (max > 0 ? (right - left) * value / max : 0);
        paint.setStrokeWidth(radius / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(left, y, right, y, paint);
        paint.setColor(color);
        canvas.drawLine(left, y, x, y, paint);
        canvas.drawCircle(x, y, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        getParent().requestDisallowInterceptTouchEvent(true);
        float radius = getHeight() / 6f;
        float left = getPaddingLeft() + radius;
        float width = getWidth() - getPaddingRight() - radius - left;
        int newValue = width > 0 ? Math.round((event.getX() - left) / width * max) : 0;
        // The range always starts at 0 here, while the library's slider also supports a minimum
        // value.
        newValue = Math.max(0, Math.min(max, newValue));
        if (newValue != value) {
            value = newValue;
            invalidate();
            if (onValueChangedListener != null) {
                onValueChangedListener.onValueChanged(value);
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    public interface OnValueChangedListener {
        void onValueChanged(int value);
    }
}
