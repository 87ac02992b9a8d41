package com.mitenia.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * input box text watcher.
 * 
 */
class InputTextWatcher implements TextWatcher
{
    final FaceRelativeLayout layout;

    InputTextWatcher(FaceRelativeLayout layout)
    {
        this.layout = layout;
    }


    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Uses the text length, not the cursor position: plus shows only when the box is
        // empty.
        final int length = s.length();
        if (length != 0)
        {
            // Send and plus share a slot; exactly one of them is visible.
            layout.sendButton.setVisibility(View.VISIBLE);
            layout.plusButton.setVisibility(View.INVISIBLE);
        }
        else
        {
            layout.sendButton.setVisibility(View.INVISIBLE);
            layout.plusButton.setVisibility(View.VISIBLE);
        }
    }
    

    public void afterTextChanged(Editable s)
    {
    }
}
