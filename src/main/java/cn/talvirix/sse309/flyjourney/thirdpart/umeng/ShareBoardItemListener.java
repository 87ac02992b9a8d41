package cn.talvirix.sse309.flyjourney.thirdpart.umeng;

import android.content.Context;

import com.mingle.d.s;
import com.umeng.socialize.bean.h;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 分享面板条目点击事件
 */
class ShareBoardItemListener implements s.a_2 {
    final UMengShareSettingsActivity activity;

    ShareBoardItemListener(UMengShareSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean a(int position, com.mingle.b.a_2 entity) {
        // position indexes shareLabels because the board entries were built in the same order.
        h platform = activity.platformMap.get(activity.shareLabels[position]);
        activity.socialService.a((Context) activity, platform, (SocializeListeners.SnsPostListener) null);
        // Returning true reports the click as handled.
        return true;
    }

}
