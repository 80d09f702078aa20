/*
 * Stand-in for NavigationTabStrip (com.github.devlight.navigationtabstrip, not served pre-AndroidX):
 * draws the titles in equal-width tabs and a strip under (or over) the selected one. A tap on
 * another tab selects it and calls onStartTabSelected then onEndTabSelected; setTabIndex selects
 * without calling the listener when forced. The strip moves without animation.
 */
package com.gigamole.navigationtabstrip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class NavigationTabStrip extends View {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint stripPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF stripBounds = new RectF();
    private String[] titles = new String[0];
    private int index;
    private int activeColor = Color.WHITE;
    private int inactiveColor = Color.GRAY;
    private float cornersRadius;
    private StripGravity stripGravity = StripGravity.BOTTOM;
    private OnTabStripSelectedIndexListener onTabStripSelectedIndexListener;

    public NavigationTabStrip(Context context) {
        this(context, null);
    }

    public NavigationTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Besides the paints, only the text size (14sp) and strip colour are set; the library also
     * reads its own layout attributes for titles, colours, strip type and weight, which this stub
     * ignores.
     */
    public NavigationTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        stripPaint.setColor(Color.RED);
    }

    public void setOnTabStripSelectedIndexListener(OnTabStripSelectedIndexListener listener) {
        onTabStripSelectedIndexListener = listener;
    }

    public void setTitles(String... titles) {
        this.titles = titles;
        invalidate();
    }

    public void setTabIndex(int tabIndex, boolean isForce) {
        if (titles.length == 0 || tabIndex == index) {
            return;
        }
        index = Math.max(0, Math.min(tabIndex, titles.length - 1));
        invalidate();
        if (!isForce && onTabStripSelectedIndexListener != null) {
            onTabStripSelectedIndexListener.onStartTabSelected(titles[index], index);
            onTabStripSelectedIndexListener.onEndTabSelected(titles[index], index);
        }
    }

    public void setStripColor(int color) {
        stripPaint.setColor(color);
        invalidate();
    }

    public void setStripGravity(StripGravity stripGravity) {
        this.stripGravity = stripGravity;
        invalidate();
    }

    public void setTypeface(String typeface) {
        try {
            textPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), typeface));
        } catch (Exception e) {
            textPaint.setTypeface(Typeface.DEFAULT);
            e.printStackTrace();
        }
        invalidate();
    }

    public void setCornersRadius(float cornersRadius) {
        this.cornersRadius = cornersRadius;
        invalidate();
    }

    public void setAnimationDuration(int animationDuration) {
        // Accepted only: the strip moves without animation.
    }

    public void setInactiveColor(int inactiveColor) {
        this.inactiveColor = inactiveColor;
        invalidate();
    }

    public void setActiveColor(int activeColor) {
        this.activeColor = activeColor;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (48 * getResources().getDisplayMetrics().density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titles.length == 0) {
            return;
        }
        float tabWidth = (float) getWidth() / titles.length;
        float textY = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        for (int i = 0; i < titles.length; i++) {
            textPaint.setColor(i == index ? activeColor : inactiveColor);
            canvas.drawText(titles[i], tabWidth * i + tabWidth / 2, textY, textPaint);
        }
        // The strip height is fixed at 3dp here; the library lets the strip weight be set and can
        // also draw the strip as a point instead of a line.
        float stripHeight = 3 * getResources().getDisplayMetrics().density;
        float top = stripGravity == StripGravity.TOP ? 0 : getHeight() - stripHeight;
        stripBounds.set(tabWidth * index, top, tabWidth * (index + 1), top + stripHeight);
        canvas.drawRoundRect(stripBounds, cornersRadius, cornersRadius, stripPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && titles.length > 0) {
            setTabIndex((int) (event.getX() / ((float) getWidth() / titles.length)), false);
        }
        return true;
    }

    public enum StripGravity {
        BOTTOM, TOP
    }

    public interface OnTabStripSelectedIndexListener {
        void onStartTabSelected(String title, int index);

        void onEndTabSelected(String title, int index);
    }
}
