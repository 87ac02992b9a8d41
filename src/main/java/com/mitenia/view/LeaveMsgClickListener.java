/*
 * On click, opens the leave-message screen from the face layout's context and then closes the
 * dialog that held the button.
 */
package com.mitenia.view;

import android.content.Intent;
import android.view.View;

import com.mitenia.activity.LeaveMsgActivity;

class LeaveMsgClickListener implements View.OnClickListener
{
    
    final FaceRelativeLayout layout;

    private final ActionDialog dialog;


    LeaveMsgClickListener(FaceRelativeLayout layout, ActionDialog dialog)
    {
        super();
        this.layout = layout;
        this.dialog = dialog;
    }


    public void onClick(View view)
    {
        // The Intent names the activity class directly, so no extras are passed and the new screen
        // starts with its defaults.
        Intent intent = new Intent(layout.context, LeaveMsgActivity.class);
        layout.context.startActivity(intent);
        dialog.dismiss();  
    }
    
}
