package cn.talvirix.sse309.flyjourney.util;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;
import android.view.View;

/**
 * Provides utility functions to extract color data from bitmaps.
 *
 * @see PaletteViewCallback
 */
public class PaletteUtil {

    /**
     * Every swatch getter makes the same Palette.generate(image).getVibrantSwatch() call, so all six return the same swatch.
     */
    public static Palette.Swatch getVibrantSwatch(Bitmap image) {
        return Palette.generate(image).getVibrantSwatch();
    }

    public static Palette.Swatch getMutedSwatch(Bitmap image) {
        return Palette.generate(image).getVibrantSwatch();
    }

    public static Palette.Swatch getDarkVibrantSwatch(Bitmap image) {
        return Palette.generate(image).getVibrantSwatch();
    }

    public static Palette.Swatch getDarkMutedSwatch(Bitmap image) {
        return Palette.generate(image).getVibrantSwatch();
    }

    public static Palette.Swatch getLightVibrantSwatch(Bitmap image) {
        return Palette.generate(image).getVibrantSwatch();
    }

    public static Palette.Swatch getLightMutedSwatch(Bitmap image) {
        return Palette.generate(image).getVibrantSwatch();
    }


    /**
     * The callback receives the result and applies the color to the view.
     */
    public static void applyPaletteColor(Bitmap image, View view) {
        Palette.Builder paletteBuilder = new Palette.Builder(image);
        paletteBuilder.generate(new PaletteViewCallback(view));
    }
}
