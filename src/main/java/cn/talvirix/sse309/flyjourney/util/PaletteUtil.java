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
     * Each swatch getter generates a Palette from the image and returns the swatch it is named after.
     */
    public static Palette.Swatch getVibrantSwatch(Bitmap image) {
        return Palette.generate(image).getVibrantSwatch();
    }

    public static Palette.Swatch getMutedSwatch(Bitmap image) {
        return Palette.generate(image).getMutedSwatch();
    }

    public static Palette.Swatch getDarkVibrantSwatch(Bitmap image) {
        return Palette.generate(image).getDarkVibrantSwatch();
    }

    public static Palette.Swatch getDarkMutedSwatch(Bitmap image) {
        return Palette.generate(image).getDarkMutedSwatch();
    }

    public static Palette.Swatch getLightVibrantSwatch(Bitmap image) {
        return Palette.generate(image).getLightVibrantSwatch();
    }

    public static Palette.Swatch getLightMutedSwatch(Bitmap image) {
        return Palette.generate(image).getLightMutedSwatch();
    }


    /**
     * The callback receives the result and applies the color to the view.
     */
    public static void applyPaletteColor(Bitmap image, View view) {
        Palette.Builder paletteBuilder = new Palette.Builder(image);
        paletteBuilder.generate(new PaletteViewCallback(view));
    }
}
