/*
 * Supplies the footer layout and the three child view ids that the list adapter library switches
 * between for the loading, failed and end-of-list states.
 */
package com.talnovex.milo.milo.widget.other;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.talnovex.milo.milo.R;

/**
 * 描述:列表加载更多的底部视图
 */
public class LoadMoreFooterView extends LoadMoreView {


    @Override
    public int getLayoutId() {
        return R.layout.view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
