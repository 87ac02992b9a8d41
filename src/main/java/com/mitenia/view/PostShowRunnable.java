package com.mitenia.view;

import android.view.View;

class PostShowRunnable implements Runnable
{

    final FaceRelativeLayout layout;

    PostShowRunnable(FaceRelativeLayout layout)
    {
        this.layout = layout;
    }


    public void run()
    {
        // Makes the face panel visible once posted to run.
        layout.faceChooseLayout.setVisibility(View.VISIBLE);
    }
}
