/*
 * Stand-in for com.umeng.socialize.sso.SinaSsoHandler of the Umeng social SDK 4.x (not served by any registry):
 * the Sina Weibo sign-in/share handler.
 */
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
