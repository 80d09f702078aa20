/*
 * Feeds a list of News items to a circular view pager. The base adapter asks for one page per
 * item, and each page is a slider fragment built by
 * NewsSliderViewPagerItemFragment.instantiateWithArgs from the stored context and that item.
 */
package com.torvaza.developer.motorcityarabia.Adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.torvaza.developer.motorcityarabia.Fragments.NewsSliderViewPagerItemFragment;
import com.torvaza.developer.motorcityarabia.Models.News;
import com.tobishiba.circularviewpager.library.BaseCircularViewPagerAdapter;

import java.util.List;

public class CircularNewsAdapter extends BaseCircularViewPagerAdapter<News> {

    private final Context mContext;

    public CircularNewsAdapter(Context context, FragmentManager fragmentManager, List<News> newsList) {
        super(fragmentManager, newsList);
        mContext = context;
    }

    /**
     * Called by the base class for each News item it needs to show.
     */
    @Override
    protected Fragment getFragmentForItem(News news) {
        return NewsSliderViewPagerItemFragment.instantiateWithArgs(mContext, news);
    }
}
