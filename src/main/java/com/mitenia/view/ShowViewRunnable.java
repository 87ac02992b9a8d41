package com.mitenia.view;

import android.view.View;

/**
 * Shows the face panel.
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
        // Posted to make the face panel visible after other UI work.
        layout.faceChooseLayout.setVisibility(View.VISIBLE);
    }
}
