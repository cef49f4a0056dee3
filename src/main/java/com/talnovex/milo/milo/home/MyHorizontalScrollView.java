package com.talnovex.milo.milo.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * Scrolls horizontally but swallows short drags itself, so only a touch that travels far from
 * where it went down reaches the normal scrolling. The down point is the only state kept between
 * events.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {
    /**
     * X of the last down event, in view pixels; each move and up is measured against it.
     */
    private int touchDownX;

    public MyHorizontalScrollView(Context context) {
        super(context);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Consumes move and up events whose horizontal distance from the down point is below 1500px,
     * so those gestures do not scroll the view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = (int) ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag from x 100 to 900 moves 800 px, so it is consumed and does not scroll.
                if (Math.abs((int) ev.getX() - touchDownX) < 1500) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs((int) ev.getX() - touchDownX) < 1500) {
                    return true;
                }
                break;
        }
        // Down events, cancels and drags of 1500 px or more go to the normal handling.
        return super.onTouchEvent(ev);
    }
}
