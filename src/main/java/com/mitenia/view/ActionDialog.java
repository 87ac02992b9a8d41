package com.mitenia.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/**
 * Dialog in the given style; the caller shows it and then sets the layout as the window's
 * content. A width or height of 0 keeps the window's own size.
 */
public class ActionDialog extends Dialog
{

    public ActionDialog(Context context, int width, int height, View layout, int style)
    {
        super(context, style);
        if (width > 0 && height > 0)
        {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = width;
            params.height = height;
            getWindow().setAttributes(params);
        }
    }
}
