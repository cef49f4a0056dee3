/*
 * Fluent setup for RiseNumberTextView: the with* methods return the view for chaining, setOnEnd is
 * optional, and start runs the animation.
 */
package com.talnovex.milo.milo.widget.risetext;

/**
 * controller
 */
public interface RiseNumberController
{
    /**
     *  endValue 结束值、 是否格式化
     */
    RiseNumberTextView withNumber(float endValue , boolean decimalFormat);
    /**
     *  endValue 结束值
     */
    RiseNumberTextView withFloatNumber(float endValue);
    /**
     *  endValue 结束值
     */
    RiseNumberTextView withIntNumber(int endValue);
    /**
     *  duration 时间
     */
    RiseNumberTextView withDuration(long duration);
    /**
     * Replaces any earlier listener; it fires on the final animation frame.
     */
    void setOnEnd(RiseNumberTextView.OnEndListener onEndListener);

    /**
     * 启动
     */
    void start();
}
