/*
 * A text view that counts up from zero to a target number with ValueAnimator. A with* method sets
 * the target, picks int or float mode and resets the start to zero. withDuration and setOnEnd are
 * optional, and start runs the animation. Each frame writes the current value into the text. The
 * last frame marks the view stopped and calls the end listener.
 */
package com.talnovex.milo.milo.widget.risetext;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 数字增长动画
 */
public class RiseNumberTextView extends AppCompatTextView implements RiseNumberController {
    /**
     * Upper bounds for 1 to 10 decimal digits, scanned by countDigits; the last entry is
     * Integer.MAX_VALUE, so the scan stops inside the array for any int.
     */
    static final int[] DIGIT_LIMITS = new int[] { 9, 99, 999, 9999, 99999,
            999999, 9999999, 99999999, 999999999, Integer.MAX_VALUE };
    private static final int STOPPED = 0;
    private static final int RUNNING = 1;
    private float startValue;
    private float endValue;
    /**
     * RUNNING from start until the frame whose fraction reaches 1; start does nothing while
     * RUNNING, so a second call during an animation is ignored.
     */
    private int state = STOPPED;
    private long duration = 1000;
    /**
     * 1 selects animateInt and any other value selects animateFloat; the with* methods set it, and
     * the default 2 means float.
     */
    private int valueType = 2;
    /**
     * Read only in float mode; withFloatNumber leaves it unchanged, so it keeps the last
     * withNumber setting or the default true.
     */
    private boolean useDecimalFormat = true ;
    private OnEndListener onEndListener = null;

    /**
     * One instance shared by every view; getFormatter applies a new pattern on each call.
     */
    private static DecimalFormat formatter = null;
    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isRunning() {
        return state == RUNNING;
    }
    /**
     * float格式
     */
    private void animateFloat() {
        ValueAnimator animator = ValueAnimator.ofFloat(startValue, endValue);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if(useDecimalFormat) {
                    // With the pattern "##0.00" and FLOOR rounding, 7.5 shows as 7.50 and 3.149 as
                    // 3.14.
                    setText(getFormatter("##0.00").format(Double.parseDouble(animation.getAnimatedValue().toString())));
                    if(animation.getAnimatedValue().toString().equalsIgnoreCase(endValue + "")){
                        setText(getFormatter("##0.00").format(Double.parseDouble(endValue + "")));
                    }
                }
                else{
                    setText(animation.getAnimatedValue().toString());
                    if(animation.getAnimatedValue().toString().equalsIgnoreCase(endValue + "")){
                        setText(endValue + "");
                    }
                }

                // Only the final frame has fraction 1, so the view stops and the listener fires
                // once per run, and start can then run again.
                if (animation.getAnimatedFraction() >= 1) {
                    state = STOPPED;
                    if (onEndListener != null) {
                        onEndListener.onEnd();
                    }
                }
            }
        });
        animator.start();
    }

    /**
     * 整型
     */
    private void animateInt() {
        ValueAnimator animator = ValueAnimator.ofInt((int) startValue, (int) endValue);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Int frames show whole numbers only, e.g. 0, 1, 2 and so on up to the end value.
                setText(animation.getAnimatedValue().toString());
                if (animation.getAnimatedFraction() >= 1) {
                    state = STOPPED;
                    if (onEndListener != null) {
                        onEndListener.onEnd();
                    }
                }
            }
        });
        animator.start();
    }

    /**
     * Counts decimal digits by scanning DIGIT_LIMITS: 1234 is above 9, 99 and 999 but not 9999, so
     * index is 3 and the result is 4; zero and negative values give 1.
     */
    static int countDigits(int i) {
        int index = 0;
        while (i > DIGIT_LIMITS[index]) {
            index++;
        }
        return index + 1;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void start() {
        if (!isRunning()) {
            state = RUNNING;
            if (valueType == 1) {
                animateInt();
            } else {
                animateFloat();
            }
        }
    }
    @Override
    public RiseNumberTextView withNumber(float endValue, boolean decimalFormat) {
        this.endValue = endValue;
        this.useDecimalFormat = decimalFormat;
        this.valueType = 2;
        // Every run starts from zero, whatever the text showed before.
        startValue =  0.00f;
        return this;
    }
    @Override
    public RiseNumberTextView withFloatNumber(float endValue) {
        System.out.println(endValue);
        this.endValue = endValue;
        this.valueType = 2;
        startValue =  0.00f;
        return this;
    }

    @Override
    public RiseNumberTextView withIntNumber(int endValue) {
        this.endValue = endValue;
        this.valueType = 1;
        startValue =  0.00f;
        return this;
    }

    /**
     * The duration is in milliseconds, as ValueAnimator expects.
     */
    @Override
    public RiseNumberTextView withDuration(long duration) {
        this.duration = duration;
        return this;
    }

    @Override
    public void setOnEnd(OnEndListener onEndListener) {
        this.onEndListener = onEndListener;
    }

    public interface OnEndListener {
        void onEnd();
    }

    /**
     * FLOOR rounds toward negative infinity, e.g. -3.141 with "##0.00" gives -3.15. The instance
     * is shared, so a formatter returned earlier switches pattern when this is called again with
     * another pattern.
     */
    public static DecimalFormat getFormatter(String Format){
        if(formatter == null){

            formatter = new DecimalFormat();
        }
        formatter.setRoundingMode(RoundingMode.FLOOR);
        formatter.applyPattern(Format);
        return formatter;
    }
}
