/*
 * A Scroller that swaps its own fixed duration into every scroll it starts.
 */
package com.talnovex.milo.milo.widget.banner;

import android.content.Context;
import android.widget.Scroller;

/**
 * A scroller whose page turns last the duration set, however far they go.
 */
public class BannerScroller extends Scroller {
    private int duration = 800;

    public BannerScroller(Context context) {
        super(context);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
