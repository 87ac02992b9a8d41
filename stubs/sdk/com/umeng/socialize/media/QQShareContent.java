/*
 * Stand-in for com.umeng.socialize.media.QQShareContent of the Umeng social SDK 4.x (not served by any registry):
 * the content shared to QQ.
 */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QQShareContent extends BaseShareContent {
    @Override
    public SHARE_MEDIA getTargetPlatform() {
        return SHARE_MEDIA.QQ;
    }
}
