package com.torvaza.developer.motorcityarabia.Views;

import android.content.Context;

import com.torvaza.developer.motorcityarabia.Utility.DividerItemDecoration;

/**
 * The theme's list divider between the rows of a vertical list.
 */
public class SimpleDividerItemDecoration extends DividerItemDecoration {

    public SimpleDividerItemDecoration(Context context) {
        super(context, VERTICAL_LIST);
    }
}
