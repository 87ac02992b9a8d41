/*
 * Stand-in for com.umeng.socialize.media.UMediaObject of the Umeng social SDK 4.x (not served by any registry):
 * anything that can be shared (share contents, images).
 */
package com.umeng.socialize.media;

public interface UMediaObject {
}
