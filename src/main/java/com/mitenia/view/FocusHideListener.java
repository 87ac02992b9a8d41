package com.mitenia.view;

import android.view.View;

/**
 * hides the face panel when focus is gained.
 *
 */
class FocusHideListener implements View.OnFocusChangeListener
{
    
    final FaceRelativeLayout layout;

    FocusHideListener(FaceRelativeLayout layout)
    {
        this.layout = layout;
    }
    

    public void onFocusChange(View v, boolean hasFocus)
    {
        // Only gaining focus hides the panel; losing focus leaves it as it is.
        if (hasFocus)
        {
            // GONE rather than INVISIBLE, so the panel frees its layout space.
            layout.faceChooseLayout.setVisibility(View.GONE);
        }
    }
    
}
