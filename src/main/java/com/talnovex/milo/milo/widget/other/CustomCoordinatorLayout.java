/*
 * A CoordinatorLayout whose move events can be switched off through setCanTouch, while every other
 * touch action passes through.
 */
package com.talnovex.milo.milo.widget.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class CustomCoordinatorLayout extends CoordinatorLayout {

    private boolean canTouch = true;
    public CustomCoordinatorLayout(@NonNull Context context) {
        super(context);
    }

    public CustomCoordinatorLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCoordinatorLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Down, up and cancel always take the normal dispatch, so taps keep working. When canTouch
        // is false, only ACTION_MOVE is dropped, and returning false keeps drags and scrolls from
        // reaching children.
        if(ev.getAction() != MotionEvent.ACTION_MOVE)
            return super.dispatchTouchEvent(ev);

        if(canTouch)
            return super.dispatchTouchEvent(ev);

        return false;
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }
}
