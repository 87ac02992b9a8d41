package com.mitenia.view;

import android.view.View;

class DelayedShowRunnable implements Runnable
{

    final FaceRelativeLayout layout;

    
    DelayedShowRunnable(FaceRelativeLayout layout)
    {
        this.layout = layout;
    }

    
    public void run()
    {
        // Makes the face panel visible when run, usually after a delay.
        layout.faceChooseLayout.setVisibility(View.VISIBLE);
    }
}
