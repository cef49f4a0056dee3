/*
 * Activity that inflates activity_test and does nothing more; initViews is empty and onClick only
 * filters fast clicks.
 */
package com.talnovex.milo.milo.mine;

import android.view.View;

import com.quvideo.vivashow.library.commonutils.ClickUtils;
import com.talnovex.milo.common.base.BaseActivity;
import com.talnovex.milo.milo.R;

public class TestActivity extends BaseActivity implements View.OnClickListener{

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onClick(View view) {
        // No action follows the fast-click check, and no view registers this listener here.
        if (ClickUtils.isFastClick()) {
            return;
        }
    }
}
