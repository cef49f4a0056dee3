package com.talnovex.milo.milo.widget.recyclerview;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Subclasses get onReachedBottom when scrolling settles with rQ() equal to the last adapter index
 * and the last scroll step moving down.
 */
public abstract class OnBottomScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Holds only the sign of the most recent onScrolled dy. A final dy of 0 clears it.
     */
    private boolean isScrollingDown = false;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // Needs a LinearLayoutManager. Any other manager fails on this cast, and no manager fails
        // on the next call.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        // With an empty adapter the right side is -1.
        if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1 &&
                isScrollingDown) {
            // Scrolling stopped at the last item after scrolling down
            onReachedBottom();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // We are scrolling downwards if dy > 0
        isScrollingDown = (dy > 0);
    }

    /**
     * Called when user has reached the bottom and is scrolling down
     */
    public abstract void onReachedBottom();
}
