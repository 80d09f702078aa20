/*
 * Stand-in for BaseCircularViewPagerAdapter (tobishiba circular view pager, not served: no Maven
 * coordinates): with two or more items the pages are [last, items..., first], so a pager can wrap
 * around; the subclass builds the fragment for each item.
 */
package com.tobishiba.circularviewpager.library;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public abstract class BaseCircularViewPagerAdapter<T> extends FragmentStatePagerAdapter {

    private final List<T> items;

    public BaseCircularViewPagerAdapter(FragmentManager fragmentManager, List<T> items) {
        super(fragmentManager);
        this.items = items;
    }

    protected abstract Fragment getFragmentForItem(T item);

    @Override
    public Fragment getItem(int position) {
        int size = items.size();
        return getFragmentForItem(items.get(size > 1 ? (position + size - 1) % size : position));
    }

    @Override
    public int getCount() {
        int size = items.size();
        return size > 1 ? size + 2 : size;
    }
}
