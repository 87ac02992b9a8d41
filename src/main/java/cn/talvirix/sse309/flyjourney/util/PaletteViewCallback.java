package cn.talvirix.sse309.flyjourney.util;

import android.support.v7.c.d;
import android.support.v7.c.d.d_2;
import android.view.View;
import android.widget.TextView;

/**
 * Applies the generated swatch color to a view.
 *
 * @see d.c
 */
final class PaletteViewCallback implements d.c {
    final View view;

    PaletteViewCallback(View view) {
        this.view = view;
    }

    /**
     * Text views take the swatch's e() color as their text color; other views get a background
     * built from a().
     */
    @Override
    public void a(d palette) {
        d_2 targetSwatch = palette.d();
        if (targetSwatch != null) {
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                textView.setTextColor(targetSwatch.e());
            } else {
                int rgb = targetSwatch.a();
                // XOR with 0x8a000000 flips alpha bits: an opaque 0xFF alpha becomes 0x75, leaving
                // the background partly transparent.
                view.setBackgroundColor(0x8a000000 ^ rgb);
            }
        }
    }
}
