/*
 * Paints a gradient clipped to a very large circle whose center sits far above the view, so only
 * its lower rim shows, as a downward bulge along the bottom edge. Attributes supply the two
 * gradient colors. onSizeChanged derives the circle and the gradient from the view's size, and
 * onDraw masks the gradient with the circle in an offscreen layer, so onSizeChanged must run
 * before the first draw.
 */
package com.talnovex.milo.milo.buygold;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.talnovex.milo.milo.R;

public class ArcGradientView extends View {
    private Paint mPaint;

    // 圆弧半径
    private float arcRadius;
    private int mWidth;
    private int mHeight;

    // 起始颜色
    private int startColor;

    // 结束颜色
    private int endColor;
    private RectF mRect = new RectF();
    private LinearGradient gradient;
    private Point center;

    public ArcGradientView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        init();
    }

    private void init() {
        // Software rendering keeps the saveLayer and Porter-Duff compositing in onDraw on the CPU
        // path.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        center = new Point();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ArcGradientView);
        startColor = a.getColor(R.styleable.ArcGradientView_p_arc_startColor, Color.parseColor("#00B272"));
        endColor = a.getColor(R.styleable.ArcGradientView_p_arc_endColor, Color.parseColor("#9298FF"));
        a.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mHeight = getHeight();
        mWidth = getWidth();

        // Example: width 100 and height 40 give radius 200 and center (50, -160), so the circle's
        // bottom touches y 40 at mid-width while at the sides it ends near y 33.6, leaving the
        // lower corners empty.
        arcRadius = mWidth * 2;

        mRect.left = 0;
        mRect.top = 0;
        mRect.right = mWidth;
        mRect.bottom = mHeight;
        center.x = mWidth / 2;
        center.y = mHeight - (int) arcRadius;
        gradient = new LinearGradient(0, 0, mWidth, mHeight, startColor, endColor, Shader.TileMode.MIRROR);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onDraw(Canvas canvas) {
        // The offscreen layer makes SRC_IN blend only against the circle, not against whatever
        // lies under the view.
        int layerId = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);

        canvas.drawCircle(center.x, center.y, arcRadius, mPaint);

        // only the part of the gradient that covers the circle is kept
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        mPaint.setShader(gradient);

        canvas.drawRect(mRect, mPaint);
        mPaint.setXfermode(null);
        canvas.restoreToCount(layerId);
    }
}
