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
        // Makes the tip view visible once posted to run.
        layout.tipView.setVisibility(View.VISIBLE);
    }
}
