/*
 * Saves the image shown in XNBigImageActivity when clicked, choosing GIF or JPEG output from the
 * type given at construction, and shows a toast on success.
 */
package com.mitenia.activity;

import android.view.View;
import android.widget.Toast;

import com.mitenia.R;
import com.mitenia.media.Logger;

class SavePictureClickListener implements View.OnClickListener {
    final XNBigImageActivity activity;
    private final String imageType;

    SavePictureClickListener(XNBigImageActivity paramXNBigImageActivity,
                             String paramString) {
        this.activity = paramXNBigImageActivity;
        this.imageType = paramString;
    }

    @Override
    public void onClick(View paramView) {
        try {
            // The comparison is exact, so "GIF" or any other value takes the JPEG path; a null
            // type throws inside the try and is only printed.
            if (this.imageType.equals("gif")) {
                Logger.log("动图网址", "url:" + this.activity.imageUrl);

                this.activity.saveAsGif(this.activity.gifView.getDrawingCache());
            } else {
                this.activity.saveAsJpg(this.activity.imageView
                        .getDrawingCache());
            }
        } catch (Exception localException) {
            // Failures are only printed, and no error toast is shown.
            localException.printStackTrace();
            return;
        }
        // The success toast is shown only when saving did not throw an exception.
        Toast.makeText(this.activity.context,
                R.string.xn_tt_savepicture_success, Toast.LENGTH_SHORT)
                .show();
        Logger.log("savesucceed", "savesucceed");
    }
}
