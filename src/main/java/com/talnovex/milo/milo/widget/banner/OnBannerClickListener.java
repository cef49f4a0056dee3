/*
 * Called with the index of the tapped page in the banner's data.
 */
package com.talnovex.milo.milo.widget.banner;

/**
 * A tap on a banner page, by the page's place in the banner's data.
 */
public interface OnBannerClickListener {
    void onBannerClick(int position);
}
