/*
 * Stand-in for com.umeng.socialize.weixin.controller.UMWXHandler of the Umeng social SDK 4.x (not served by any
 * registry): the WeChat (or, with setToCircle(true), WeChat Moments) sign-in/share handler.
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
    public UMWXHandler(Context context, String appId, String appSecret) {
    }

    /**
     * The flag is ignored in this stub, unlike the SDK, where setToCircle(true) makes the handler
     * serve WeChat Moments instead of WeChat chats.
     */
    public void setToCircle(boolean toCircle) {
    }

    public void showCompressToast(boolean show) {
    }
}
