/*
 * Drives page loading for a RecyclerView that uses a LinearLayoutManager. Each scroll callback
 * reads the visible range and the item count. When loading is armed (idle is false) and the last
 * visible position is within four of the item count, it bumps the page counter, calls onLoadMore
 * once and disarms itself. The caller re-arms with setIdle(false), and reset puts the page counter
 * back to 0.
 */
package com.jalnelix.transaction.cart;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    private int pageIndex;
    int lastVisibleItem;
    private int childCount;

    private int itemCount;

    private int firstVisibleItem;
    private LinearLayoutManager layoutManager;

    private int maxItemCount = 0;
    private boolean idle = true;

    public LoadMoreScrollListener (LinearLayoutManager layoutManager) {
        pageIndex = 0;
        this.layoutManager = layoutManager;
    }

    public void reset () {
        maxItemCount = 0;
        pageIndex = 0;
    }

    public void setIdle (boolean idle) {
        this.idle = idle;
    }

    @Override
    public void onScrolled (RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (layoutManager == null) {
            layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        }
        lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        childCount = recyclerView.getChildCount();
        itemCount = layoutManager.getItemCount();
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        if (idle && itemCount > maxItemCount) {
            maxItemCount = itemCount;
        }

        // Example: with itemCount 20, a lastVisibleItem of 16 gives 4 and fires a load, while 15
        // gives 5 and does not; setting idle back to true here stops later scroll events from
        // firing again before the caller re-arms.
        if (!idle && (itemCount - lastVisibleItem <= 4)) {
            pageIndex++;
            onLoadMore(pageIndex);
            idle = true;
        }
    }

    public abstract void onLoadMore (int pageIndex);
}
