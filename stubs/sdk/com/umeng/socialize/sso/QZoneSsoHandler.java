/*
 * Stand-in for com.umeng.socialize.sso.QZoneSsoHandler of the Umeng social SDK 4.x (not served by any registry):
 * the QQ Zone sign-in/share handler.
 */
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {
    /**
     * appId and appKey are ignored in this stub; the SDK's handler uses them to reach QQ.
     */
    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
    }
}
