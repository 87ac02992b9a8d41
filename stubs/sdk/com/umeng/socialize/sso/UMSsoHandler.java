/*
 * Stand-in for com.umeng.socialize.sso.UMSsoHandler of the Umeng social SDK 4.x (not served by any registry):
 * the base of the platform sign-in handlers; addToSocialSDK() registers the handler.
 */
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {
    private final String appId;
    private final String appKey;

    protected UMSsoHandler(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void addToSocialSDK() {
        SocializeConfig.getSocializeConfig().setSsoHandler(this);
    }
}
