/*
 * Stand-in for com.umeng.socialize.bean.SocializeEntity of the Umeng social SDK 4.x (not served by any registry):
 * what a share posted, handed to SnsPostListener.onComplete.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.media.UMediaObject;

public class SocializeEntity {
    private final UMediaObject media;

    public SocializeEntity(UMediaObject media) {
        this.media = media;
    }

    /** The content that was shared (a BaseShareContent for the platform), null when none was set. */
    public UMediaObject getMedia() {
        return media;
    }
}
