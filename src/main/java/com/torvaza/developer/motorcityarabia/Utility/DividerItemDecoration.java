/*
 * Draws a divider after each visible RecyclerView item, using the theme's listDivider drawable
 * read once in the constructor. getItemOffsets reserves the drawable's intrinsic height below each
 * item for vertical lists, or its intrinsic width to the right for horizontal ones. onDrawOver
 * then paints the drawable into that gap after the items are drawn. The orientation stored by
 * setOrientation drives both the spacing and the drawing path, so the two stay in step.
 */
package com.torvaza.developer.motorcityarabia.Utility;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration
{

    /**
     * A single-attribute array, so obtainStyledAttributes returns the theme's divider at index 0.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    public static final int HORIZONTAL_LIST = 0;
    public static final int VERTICAL_LIST = 1;

    private Drawable mDivider;
    private int mOrientation;

    public DividerItemDecoration(Context context, int orientation)
    {
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        mDivider = styledAttributes.getDrawable(0);
        // The TypedArray is released once the drawable has been read; the drawable is kept in
        // mDivider for all later drawing.
        styledAttributes.recycle();
        setOrientation(orientation);
    }

    public void setOrientation(int orientation)
    {
        // Only the two constants are accepted and any other int throws, so the draw and offset
        // methods can treat every non-vertical value as horizontal.
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST)
        {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state)
    {
        if (mOrientation == VERTICAL_LIST)
        {
            drawVertical(c, parent);
        }
        else
        {
            drawHorizontal(c, parent);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent)
    {
        // The divider spans the list's inner width between its paddings, not each child's own
        // bounds.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
            // Starts just past the child's bottom margin: a child ending at 200 px with an 8 px
            // margin and a 2 px divider gets bounds from 208 to 210.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent)
    {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
            // Mirrors drawVertical on the other axis: the divider starts past the child's right
            // margin and is as wide as the drawable's intrinsic width.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDivider.getIntrinsicWidth();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        // Every item gets the gap, the last one included, which matches onDrawOver drawing a
        // divider after each child.
        if (mOrientation == VERTICAL_LIST)
        {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        }
        else
        {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }
}
