/*
 * Draws a full faint ring as the track, then a rounded arc over it from the top whose sweep is the
 * progress share of 360 degrees. setProgress clamps the value and asks for a redraw.
 */
package com.talnovex.milo.milo.widget.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise with the progress, from 0 to 100.
 */
public class RoundnessProgressBar extends View {
    private static final int MAX = 100;
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public RoundnessProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 6 dp stroke converted to pixels: on a density of 3 it is 18 px.
        float stroke = 6 * getResources().getDisplayMetrics().density;
        track.setStyle(Paint.Style.STROKE);
        track.setStrokeWidth(stroke);
        track.setColor(Color.parseColor("#33FFFFFF"));
        fill.setStyle(Paint.Style.STROKE);
        fill.setStrokeWidth(stroke);
        // Round caps give the filled arc rounded ends; the track is a closed ring and needs none.
        fill.setStrokeCap(Paint.Cap.ROUND);
        fill.setColor(Color.parseColor("#FFFF4F8B"));
    }

    public int getProgress() {
        return progress;
    }

    /** Kept within 0 to 100. */
    public void setProgress(int progress) {
        // The value is clamped before it is stored: -5 becomes 0 and 130 becomes 100.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is drawn centred on its path, so insetting by half the stroke keeps the ring's
        // outer edge inside the view.
        float inset = track.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, 0, 360, false, track);
        // The arc starts at -90 degrees, the top, and sweeps clockwise: progress 25 gives 360 × 25
        // / 100 = 90 degrees, a quarter ring.
        canvas.drawArc(bounds, -90, 360f * progress / MAX, false, fill);
    }
}
