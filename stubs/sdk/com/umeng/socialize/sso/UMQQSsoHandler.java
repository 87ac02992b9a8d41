/*
 * Stand-in for com.umeng.socialize.sso.UMQQSsoHandler of the Umeng social SDK 4.x (not served by any registry):
 * the QQ sign-in/share handler.
 */
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {
    /**
     * appId and appKey are ignored in this stub; the SDK's handler uses them to reach QQ.
     */
    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
    }
}
