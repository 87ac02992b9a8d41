/*
 * Dialog button listener that ends the whole process with System.exit(0) on any click, whichever
 * dialog or button fired it.
 */
package cn.talvirix.sse309.flyjourney.ui.activity;

import android.content.DialogInterface;

/**
 * 退出应用程序
 */
class ExitAppListener implements DialogInterface.OnClickListener {

    final DialogActivity dialogActivity;

    ExitAppListener(DialogActivity mainActivity) {
        this.dialogActivity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 退出应用程序
        System.exit(0);
    }
}
