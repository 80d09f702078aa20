/*
 * Stand-in for FlexboxLayout (com.google.android:flexbox, not served pre-AndroidX): a ViewGroup
 * that places its children side by side and wraps them into a new row when the width runs out
 * (mirrored in right-to-left layouts). Children keep their measured size and margins.
 */
package com.google.android.flexbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Unlike the library's FlexboxLayout, which keeps children on one line unless flexWrap is set to
 * wrap, this stub always wraps; it reads no flex attributes such as justifyContent, alignItems,
 * flexGrow or flexShrink.
 */
public class FlexboxLayout extends ViewGroup {

    public FlexboxLayout(Context context) {
        super(context);
    }

    public FlexboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        int[] size = placeChildren(maxWidth, false);
        setMeasuredDimension(resolveSize(size[0], widthMeasureSpec), resolveSize(size[1], heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        placeChildren(r - l, true);
    }

    /**
     * Walks the children row by row and returns the used width and height, padding included.
     */
    private int[] placeChildren(int width, boolean layout) {
        int right = width - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0, usedWidth = 0;
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (x + w > right && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            if (layout) {
                int left = (rtl ? width - x - w : x) + lp.leftMargin;
                child.layout(left, y + lp.topMargin, left + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
            }
            x += w;
            rowHeight = Math.max(rowHeight, h);
            usedWidth = Math.max(usedWidth, x);
        }
        return new int[]{usedWidth + getPaddingRight(), y + rowHeight + getPaddingBottom()};
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    /**
     * Children get plain MarginLayoutParams, not the library's FlexboxLayout.LayoutParams with
     * their flex settings.
     */
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }
}
