/*
 * Stand-in for com.umeng.socialize.media.UMImage of the Umeng social SDK 4.x (not served by any registry):
 * a shared image given as a resource id, a bitmap or a URL.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage implements UMediaObject {
    private int resId;
    private Bitmap bitmap;
    private String imageUrl;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public UMImage(Context context, String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /** 0 unless made from a resource. */
    public int getResId() {
        return resId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
