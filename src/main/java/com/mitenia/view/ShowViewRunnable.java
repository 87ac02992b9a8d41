package com.mitenia.view;

import android.view.View;

/**
 * Shows the tip view.
 * 
 */
class ShowViewRunnable implements Runnable
{
    final FaceRelativeLayout layout;

    ShowViewRunnable(FaceRelativeLayout layout)
    {
        this.layout = layout;
    }

    public void run()
    {
        // Posted to make the tip view visible after other UI work.
        layout.tipView.setVisibility(View.VISIBLE);
    }
}
