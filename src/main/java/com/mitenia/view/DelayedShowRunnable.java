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
        // Makes the tip view visible when run, usually after a delay.
        layout.tipView.setVisibility(View.VISIBLE);
    }
}
