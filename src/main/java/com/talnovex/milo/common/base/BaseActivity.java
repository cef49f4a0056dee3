/*
 * Base screen: onCreate points mContext and mActivity at itself, sets the layout, then calls
 * initViews.
 */
package com.talnovex.milo.common.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen that shows the layout getLayoutId() names, then sets itself up in initViews().
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Context mContext;
    protected Activity mActivity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        // The layout is set before initViews so views can be looked up there; mContext and
        // mActivity are already set by then.
        setContentView(getLayoutId());
        initViews();
    }

    protected abstract int getLayoutId();

    protected void initViews() {
    }
}
