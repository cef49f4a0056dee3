/*
 * Lays out a card stack in a RecyclerView: each layout pass scraps all views and re-adds only the
 * last visibleCount items, placed on top of one another. The size fields are static, so every
 * instance shares them, and the constructor overwrites itemOffset.
 */
package com.talnovex.milo.milo.home;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MiloOverLayCardLayoutManager extends RecyclerView.LayoutManager {

    private static final String TAG = "swipecard";

    /**
     * With the default of 2 and five items, only positions 3 and 4 are shown; position 4 is added
     * last and so drawn on top.
     */
    public static int visibleCount = 2;

    public static float scaleStep = 0.05f;

    public static int itemOffset = 0;

    public MiloOverLayCardLayoutManager(Context context) {
        // Sets the value to 20 dp in pixels; a density of 2.0 gives 40.
        itemOffset = (int) (context.getResources().getDisplayMetrics().density * 20);
    }

    /**
     * Zero means the cards are centred vertically; any other value is the top edge in pixels.
     */
    public int offsetY = 0;

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public MiloOverLayCardLayoutManager setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
        );
    }

    /**
     * Lays out only the last visibleCount items, stacked on top of each other, centred horizontally;
     * vertically centred unless offsetY is set.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        this.detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        if (count < 1)
            return;
        // With fewer items than visibleCount, layout starts at position 0 and shows them all.
        for (int i = count < visibleCount ? 0 : count - visibleCount; i < count; i++) {
            View child = recycler.getViewForPosition(i);
            this.addView(child);
            this.measureChildWithMargins(child, 0, 0);
            int widthSpace = getWidth() - this.getDecoratedMeasuredWidth(child);
            int heightSpace = getHeight() - this.getDecoratedMeasuredHeight(child);
            this.layoutDecoratedWithMargins(
                    child,
                    widthSpace / 2, offsetY == 0 ? heightSpace / 2 : offsetY,
                    widthSpace / 2 + this.getDecoratedMeasuredWidth(child),
                    offsetY == 0 ? heightSpace / 2 + this.getDecoratedMeasuredHeight(child) : offsetY + this.getDecoratedMeasuredHeight(child)
            );

        }
    }


}
