/*
 * Stand-in for com.umeng.socialize.sso.UMSsoHandler of the Umeng social SDK 4.x (not served by any registry):
 * the base of the platform sign-in handlers. addToSocialSDK() registers nothing: sign-in goes by the platform
 * users a test sets (see UMSocialService).
 */
package com.umeng.socialize.sso;

public abstract class UMSsoHandler {
    public void addToSocialSDK() {
    }
}
