/*
 * Pages through a fixed array of ready-made ImageViews, with each page object being the view
 * itself, so isViewFromObject compares by identity. The page count is read from the array length.
 */
package com.talnovex.milo.milo.widget.other;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

public class ImagePagerAdapter extends PagerAdapter {

    private Context context;
    private int size;
    private ImageView[] images;

    public ImagePagerAdapter(Context context, ImageView[] images) {
        this.context = context;
        this.images = images;
        size = images.length;
    }

    @Override
    public int getCount() {
        return images.length;
    }


    @Override
    public void destroyItem(ViewGroup container, final int position, Object object) {
        container.removeView(images[position]);
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // A view can have only one parent. Because the same instances are reused, destroyItem must
        // detach a view before it can be added again.
        container.addView(images[position], 0);
        return images[position];
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
