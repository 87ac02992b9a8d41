package cn.talvirix.sse309.flyjourney.util;

import android.graphics.Bitmap;
import android.support.v7.c.d;
import android.support.v7.c.d.a_2;
import android.support.v7.c.d.d_2;
import android.view.View;

/**
 * Provides utility functions to extract color data from bitmaps.
 *
 * @see PaletteViewCallback
 */
public class PaletteUtil {

    /**
     * Every swatch getter makes the same d.b(image).b() call, so all six return the same swatch.
     */
    public static d_2 getVibrantSwatch(Bitmap image) {
        return d.b(image).b();
    }

    public static d_2 getMutedSwatch(Bitmap image) {
        return d.b(image).b();
    }

    public static d_2 getDarkVibrantSwatch(Bitmap image) {
        return d.b(image).b();
    }

    public static d_2 getDarkMutedSwatch(Bitmap image) {
        return d.b(image).b();
    }

    public static d_2 getLightVibrantSwatch(Bitmap image) {
        return d.b(image).b();
    }

    public static d_2 getLightMutedSwatch(Bitmap image) {
        return d.b(image).b();
    }


    /**
     * The callback receives the result and applies the color to the view.
     */
    public static void applyPaletteColor(Bitmap image, View view) {
        a_2 paletteBuilder = new a_2(image);
        paletteBuilder.a(new PaletteViewCallback(view));
    }
}
