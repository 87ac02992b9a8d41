/*
 * Activity with all its behaviour inherited from the Umeng WeChat callback activity.
 */
package cn.talvirix.sse309.flyjourney.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
