/*
 * Closes the action dialog and then asks the shared login manager to start a login, using the face
 * layout's context.
 */
package com.mitenia.view;

import android.view.View;

import com.mitenia.xnbase.ChatLoginManager;

class DismissClickListener implements View.OnClickListener
{
    
    final FaceRelativeLayout layout;

    private final ActionDialog dialog;


    DismissClickListener(FaceRelativeLayout layout, ActionDialog dialog)
    {
        super();
        this.layout = layout;
        this.dialog = dialog;
    }


    public void onClick(View view)
    {
        // The dialog is closed before the login request, so it is not left open over whatever the
        // login shows.
        dialog.dismiss();
        ChatLoginManager.getInstance().requestLogin(layout.context);
    }
    
}
