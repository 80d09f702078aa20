/*
 * Stand-in for AVLoadingIndicatorView (com.wang.avi:library, not served pre-AndroidX): draws three
 * dots of fading strength in the theme's accent colour (a still image, no animation); show() and
 * hide() make it visible and gone.
 */
package com.wang.avi;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The indicatorName and indicatorColor layout attributes are ignored, so every view gets
        // the accent colour, while the library reads both from the layout.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        paint.setColor(a.getColor(0, Color.GRAY));
        a.recycle();
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 10f;
        float y = getHeight() / 2f;
        int alpha = paint.getAlpha();
        for (int i = -1; i <= 1; i++) {
            paint.setAlpha(alpha * (3 - (i + 1)) / 3);
            canvas.drawCircle(getWidth() / 2f + i * 3 * radius, y, radius, paint);
        }
        paint.setAlpha(alpha);
    }
}
