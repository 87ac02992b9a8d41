/*
 * Stand-in for com.umeng.socialize.media.UMImage of the Umeng social SDK 4.x (not served by any registry):
 * a shared image given as a resource id, a bitmap or a URL; only the URL is kept.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage implements UMediaObject {
    private String imageUrl;

    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, Bitmap bitmap) {
    }

    public UMImage(Context context, String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
