/*
 * Adds no behaviour to NavigationTabStrip; each of its three constructors passes its arguments
 * straight to the matching super constructor, the two-argument one being what layout inflation
 * calls.
 */
package com.torvaza.developer.motorcityarabia.Views;

import android.content.Context;
import android.util.AttributeSet;

import com.gigamole.navigationtabstrip.NavigationTabStrip;

/**
 * The app's NavigationTabStrip (seller inventory tabs); declared by this name in layouts.
 */
public class MyNavigationTabStrip extends NavigationTabStrip {

    public MyNavigationTabStrip(Context context) {
        super(context);
    }

    public MyNavigationTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyNavigationTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
