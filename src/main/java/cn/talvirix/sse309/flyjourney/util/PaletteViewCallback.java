package cn.talvirix.sse309.flyjourney.util;

import android.support.v7.graphics.Palette;
import android.view.View;
import android.widget.TextView;

/**
 * Applies the generated swatch color to a view.
 *
 * @see Palette.PaletteAsyncListener
 */
final class PaletteViewCallback implements Palette.PaletteAsyncListener {
    final View view;

    PaletteViewCallback(View view) {
        this.view = view;
    }

    /**
     * Text views take the swatch's body text color as their text color; other views get a background
     * built from its RGB.
     */
    @Override
    public void onGenerated(Palette palette) {
        Palette.Swatch targetSwatch = palette.getDarkVibrantSwatch();
        if (targetSwatch != null) {
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                textView.setTextColor(targetSwatch.getBodyTextColor());
            } else {
                int rgb = targetSwatch.getRgb();
                // XOR with 0x8a000000 flips alpha bits: an opaque 0xFF alpha becomes 0x75, leaving
                // the background partly transparent.
                view.setBackgroundColor(0x8a000000 ^ rgb);
            }
        }
    }
}
