/*
 * Turns a click in the share dialog into a post of the stored share content to the chosen
 * platform.
 */
package cn.talvirix.sse309.flyjourney.thirdpart.umeng;

import android.content.Context;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 分享对话框点击事件
 */
class ShareDialogClickListener implements DialogInterface.OnClickListener {

    final UMengShareSettingsActivity activity;

    ShareDialogClickListener(UMengShareSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the row index of the clicked label, valid because the dialog is built from
        // shareLabels in order. A label missing from platformMap would yield a null platform.
        SHARE_MEDIA platform = activity.platformMap.get(activity.shareLabels[which]);
        activity.socialService.postShare((Context) activity, platform, (SocializeListeners.SnsPostListener) null);
    }
}
