/*
 * One runnable posted on a Handler moves the pager forward and reposts itself, so the pages keep
 * advancing until stopAutoScroll removes it. setInterval changes the delay of the next posting.
 */
package com.torvaza.developer.motorcityarabia.Utility.ViewPagerUtil;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that, once started, moves to the next page every interval milliseconds and goes
 * back to the first page after the last.
 */
public class AutoScrollViewPager extends ViewPager {

    private long interval = 1500;
    /**
     * Created with the constructing thread's looper, so the pages change on that thread.
     */
    private final Handler handler = new Handler();

    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 0) {
                // Wraps with modulo: with 4 pages, page 3 is followed by page 0.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            // Reposts even without an adapter or pages, so scrolling begins by itself once pages
            // arrive.
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void startAutoScroll() {
        // Removing first keeps repeated starts from queuing two runnables, which would double the
        // pace.
        handler.removeCallbacks(scrollRunnable);
        handler.postDelayed(scrollRunnable, interval);
    }

    public void stopAutoScroll() {
        handler.removeCallbacks(scrollRunnable);
    }
}
