/*
 * Stand-in for com.mingle.sweetpick.BlurEffect of AndroidSweetSheet (not served by any registry):
 * covers the content behind the sheet; the stand-in dims it (the larger the value, the darker) instead of blurring.
 */
package com.mingle.sweetpick;

import android.graphics.Color;

public class BlurEffect extends Effect {
    private final float value;

    public BlurEffect(float value) {
        this.value = value;
    }

    @Override
    public int getOverlayColor() {
        // Value 8 gives alpha 128; from 12.5 up, 200.
        int alpha = (int) Math.max(0, Math.min(200, value * 16));
        return Color.argb(alpha, 0, 0, 0);
    }
}
