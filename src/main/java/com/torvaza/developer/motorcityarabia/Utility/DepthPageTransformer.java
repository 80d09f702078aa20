/*
 * ViewPager transition in which a page at or left of centre stays full size, while a page right of
 * centre fades, shrinks and is held in place as the other page slides. Pages more than one width
 * away are hidden.
 */
package com.torvaza.developer.motorcityarabia.Utility;

import android.support.v4.view.ViewPager;
import android.view.View;

public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    public DepthPageTransformer() {
    }

    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        if(position < -1.0F) {
            view.setAlpha(0.0F);
        } else if(position <= 0.0F) {
            view.setAlpha(1.0F);
            view.setTranslationX(0.0F);
            view.setScaleX(1.0F);
            view.setScaleY(1.0F);
        } else if(position <= 1.0F) {
            view.setAlpha(1.0F - position);
            // Cancels the pager's own slide: at position 0.5 on a 400 px page the shift is -200
            // px.
            view.setTranslationX((float)pageWidth * -position);
            // Scales linearly from 1 down to MIN_SCALE: position 0.5 gives 0.75 + 0.5 * 0.25 = 0.875.
            float scaleFactor = MIN_SCALE + (1.0F - Math.abs(position)) * (1.0F - MIN_SCALE);
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        } else {
            view.setAlpha(0.0F);
        }

    }
}
