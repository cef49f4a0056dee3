/*
 * A SwipeRefreshLayout that declines to intercept gestures drifting sideways, so children that
 * scroll horizontally keep them.
 */
package com.talnovex.milo.milo.widget.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * The scaled system touch slop in pixels, read in each constructor.
     */
    private int mTouchSlop;
    private float downX;

    public CustomSwipeRefreshLayout(@NonNull Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public CustomSwipeRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                break;

            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getX();
                // Interception is declined once the finger moves sideways past the slop since
                // ACTION_DOWN. For example, with a slop of 16, a down at x 100 and a move to x 120
                // give 20 > 16, so false is returned and the child keeps the gesture.
                if (Math.abs(moveX - downX) > mTouchSlop)
                    return false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
