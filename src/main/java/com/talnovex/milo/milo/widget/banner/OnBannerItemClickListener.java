/*
 * Called with the pager's raw position, which is not the data index reported to
 * OnBannerClickListener.
 */
package com.talnovex.milo.milo.widget.banner;

/**
 * A tap on a banner page, by the pager's position (the copies at its ends included).
 */
public interface OnBannerItemClickListener {
    void onItemClick(int position);
}
