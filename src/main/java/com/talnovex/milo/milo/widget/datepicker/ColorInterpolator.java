/*
 * Blends two colors by linear interpolation of their red, green and blue channels. The constructor
 * and both setters cache the endpoint channels through splitChannels, so interpolate works only on
 * those cached ints. Alpha is never read, and the result is always opaque.
 */
package com.talnovex.milo.milo.widget.datepicker;

import android.graphics.Color;

import androidx.annotation.ColorInt;

public class ColorInterpolator {

    private int startColor;

    private int endColor;

    private int startRed;
    private int startBlue;
    private int startGreen;

    private int endRed;
    private int endBlue;
    private int endGreen;

    public ColorInterpolator(@ColorInt int startColor, @ColorInt int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;

        splitChannels();
    }

    public void setStartColor(@ColorInt int color) {
        this.startColor = color;
        splitChannels();
    }

    public void setEndColor(@ColorInt int color) {
        this.endColor = color;
        splitChannels();
    }

    private void splitChannels() {
        startRed = Color.red(startColor);
        startBlue = Color.blue(startColor);
        startGreen = Color.green(startColor);

        endRed = Color.red(endColor);
        endBlue = Color.blue(endColor);
        endGreen = Color.green(endColor);
    }

    /**
     * Adding 0.5 before the int cast rounds each channel; for example, red going from 0 to 255 at
     * mix 0.5 gives 0 + (127.5 + 0.5) = 128.
     */
    public int interpolate(float mix) {
        int red = (int) (startRed + (mix * (endRed - startRed) + 0.5));
        int green = (int) (startGreen + (mix * (endGreen - startGreen) + 0.5));
        int blue = (int) (startBlue + (mix * (endBlue - startBlue) + 0.5));

        return Color.rgb(red, green, blue);
    }
}
