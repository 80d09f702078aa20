/*
 * Stand-in for DotIndicator (com.matthew-tamlin:sliding-intro-screen, not served pre-AndroidX):
 * draws one dot per item in a centred row; the selected dot is larger and opaque white, the
 * others are smaller and half-transparent. Changes are not animated.
 */
package com.matthewtamlin.sliding_intro_screen_library.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DotIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    private int numberOfItems = 1;
    private int selectedItem;

    public DotIndicator(Context context) {
        super(context);
    }

    /**
     * The attrs go only to View, so dot sizes, colours and spacing stay fixed, unlike the library,
     * which reads them from XML attributes.
     */
    public DotIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNumberOfItems(int numberOfItems) {
        this.numberOfItems = numberOfItems;
        requestLayout();
        invalidate();
    }

    public void setSelectedItem(int index, boolean animate) {
        selectedItem = index;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (numberOfItems * 16 * density) + getPaddingLeft() + getPaddingRight();
        int height = (int) (12 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = 16 * density;
        float x = (getWidth() - numberOfItems * step) / 2 + step / 2;
        float y = getHeight() / 2f;
        for (int i = 0; i < numberOfItems; i++) {
            boolean selected = i == selectedItem;
            paint.setColor(selected ? Color.WHITE : 0x80ffffff);
            canvas.drawCircle(x + i * step, y, (selected ? 4.5f : 3f) * density, paint);
        }
    }
}
