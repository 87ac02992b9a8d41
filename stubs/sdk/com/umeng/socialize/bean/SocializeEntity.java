/*
 * Stand-in for com.umeng.socialize.bean.SocializeEntity of the Umeng social SDK 4.x (not served by any registry):
 * what a share posted, handed to SnsPostListener.onComplete.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.media.UMediaObject;

public class SocializeEntity {
    private final String descriptor;
    private final UMediaObject media;

    public SocializeEntity(String descriptor, UMediaObject media) {
        this.descriptor = descriptor;
        this.media = media;
    }

    public String getDescriptor() {
        return descriptor;
    }

    /** The content that was shared (a BaseShareContent for the platform), null when none was set. */
    public UMediaObject getMedia() {
        return media;
    }
}
