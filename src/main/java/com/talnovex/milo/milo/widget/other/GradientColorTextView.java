/*
 * A TextView that draws its own centered text with a horizontal two-color gradient spanning the
 * view's full width.
 */
package com.talnovex.milo.milo.widget.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

public class GradientColorTextView extends TextView {
	private LinearGradient gradient;
	private Paint mPaint;
	private int viewWidth = 0;
	private Rect textBounds = new Rect();

	public GradientColorTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	protected void onDraw(Canvas canvas) {
		viewWidth = getMeasuredWidth();
		mPaint = getPaint();

		String text = getText().toString();
		mPaint.getTextBounds(text, 0, text.length(), textBounds);


		gradient = new LinearGradient(0, 0, viewWidth, 0,
				new int[]{0xFF6301F1, 0xFFF51EB2},
				null, Shader.TileMode.REPEAT);//构建一个线性梯度

		//draw
		mPaint.setShader(gradient);
		// super.onDraw is never called, so only this call paints. x = width/2 − textWidth/2 in
		// integer math, so a width of 200 and a text width of 80 give 60; the baseline sits half
		// the text height below the center.
		canvas.drawText(text, (getMeasuredWidth() / 2 - textBounds.width() / 2),
				getMeasuredHeight() / 2 + textBounds.height() / 2, mPaint);
	}


}
