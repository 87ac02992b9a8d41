/*
 * Stand-in for com.umeng.socialize.bean.SHARE_MEDIA of the Umeng social SDK 4.x (not served by any registry):
 * the platforms the app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QZONE, TENCENT, RENREN, DOUBAN, WEIXIN, WEIXIN_CIRCLE, QQ, SINA
}
