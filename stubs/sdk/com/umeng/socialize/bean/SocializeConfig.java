/*
 * Stand-in for com.umeng.socialize.bean.SocializeConfig of the Umeng social SDK 4.x (not served by any registry):
 * the platforms offered for sharing, their order and whether a toast reports a share. SSO handlers are not kept:
 * sign-in goes by the platform users a test sets (see UMSocialService).
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {
    private final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>(Arrays.asList(SHARE_MEDIA.values()));
    private boolean showToast = true;

    public void removePlatform(SHARE_MEDIA... medias) {
        platforms.removeAll(Arrays.asList(medias));
    }

    public void setPlatforms(SHARE_MEDIA... medias) {
        for (SHARE_MEDIA media : medias) {
            if (!platforms.contains(media)) {
                platforms.add(media);
            }
        }
    }

    /** Puts the given platforms first, in the given order; the others follow. */
    public void setPlatformOrder(SHARE_MEDIA... medias) {
        List<SHARE_MEDIA> ordered = new ArrayList<SHARE_MEDIA>();
        for (SHARE_MEDIA media : medias) {
            if (platforms.contains(media) && !ordered.contains(media)) {
                ordered.add(media);
            }
        }
        for (SHARE_MEDIA media : platforms) {
            if (!ordered.contains(media)) {
                ordered.add(media);
            }
        }
        platforms.clear();
        platforms.addAll(ordered);
    }

    public List<SHARE_MEDIA> getPlatforms() {
        return new ArrayList<SHARE_MEDIA>(platforms);
    }

    /** No toast is shown when a share completes. */
    public void closeToast() {
        showToast = false;
    }

    public boolean isShowToast() {
        return showToast;
    }

    public void setSsoHandler(UMSsoHandler handler) {
    }
}
