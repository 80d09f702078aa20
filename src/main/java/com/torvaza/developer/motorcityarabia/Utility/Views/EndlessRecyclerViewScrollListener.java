package com.torvaza.developer.motorcityarabia.Utility.Views;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore once when the list is scrolled to within VISIBLE_THRESHOLD items of its last
 * item, then waits until the list has grown (the page arrived) before it can call it again. A list
 * that shrinks (cleared for a reload) starts over.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    private static final int VISIBLE_THRESHOLD = 5;

    private final LinearLayoutManager mLayoutManager;
    /**
     * True for a reverse layout (chat: newest at the bottom, older pages appended above), where
     * only scrolling up moves toward the items still to load.
     */
    private boolean reversed = false;
    private int previousTotalItemCount = 0;
    private boolean loading = true;

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
    }

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager, boolean reversed) {
        this.mLayoutManager = layoutManager;
        this.reversed = reversed;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        // Only the user's scrolling toward the unloaded end loads: not scrolling back toward the
        // loaded start, nor the dy 0 call after a layout (a short list or a reload would otherwise
        // ask for a page at once, and the chats toast "no more" for its empty answer).
        if (dy == 0 || (reversed ? dy > 0 : dy < 0)) {
            return;
        }
        int totalItemCount = mLayoutManager.getItemCount();
        int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();

        if (totalItemCount < previousTotalItemCount) {
            previousTotalItemCount = totalItemCount;
            loading = totalItemCount == 0;
        }
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        if (!loading && lastVisibleItemPosition + VISIBLE_THRESHOLD > totalItemCount) {
            loading = true;
            onLoadMore();
        }
    }

    public abstract void onLoadMore();
}
