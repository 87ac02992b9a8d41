/*
 * Stand-in for com.umeng.socialize.weixin.view.WXCallbackActivity of the Umeng social SDK 4.x (not served by any
 * registry): the screen WeChat opens to hand back a sign-in or share result. The stand-in never goes to WeChat,
 * so nothing comes back here; it closes at once.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
