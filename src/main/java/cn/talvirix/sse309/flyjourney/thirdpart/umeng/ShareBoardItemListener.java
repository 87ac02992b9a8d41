/*
 * Maps a tap on the share board to a platform and posts the share content already stored in
 * socialService.
 */
package cn.talvirix.sse309.flyjourney.thirdpart.umeng;

import android.content.Context;

import com.mingle.sweetpick.SweetSheet;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 分享面板条目点击事件
 */
class ShareBoardItemListener implements SweetSheet.OnMenuItemClickListener {
    final UMengShareSettingsActivity activity;

    ShareBoardItemListener(UMengShareSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemClick(int position, com.mingle.entity.MenuEntity entity) {
        // The tapped position indexes shareLabels, which lines up because showShareBoard builds
        // the menu in that same order; the label then keys platformMap.
        SHARE_MEDIA platform = activity.platformMap.get(activity.shareLabels[position]);
        // No post listener is passed, so nothing here learns the result of the share.
        activity.socialService.postShare((Context) activity, platform, (SocializeListeners.SnsPostListener) null);
        // Returning true reports the click as handled.
        return true;
    }

}
