/*
 * Stand-in for com.umeng.socialize.bean.SocializeConfig of the Umeng social SDK 4.x (not served by any registry):
 * the platforms offered for sharing, their order, the SSO handlers and whether a toast reports a share.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {
    private static final SocializeConfig GLOBAL = new SocializeConfig();

    private final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>(Arrays.asList(SHARE_MEDIA.values()));
    private final List<UMSsoHandler> ssoHandlers = new ArrayList<UMSsoHandler>();
    private boolean showToast = true;

    /** The process-wide config that SSO handlers join by addToSocialSDK(). */
    public static SocializeConfig getSocializeConfig() {
        return GLOBAL;
    }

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
        if (!ssoHandlers.contains(handler)) {
            ssoHandlers.add(handler);
        }
    }

    public List<UMSsoHandler> getSsoHandlers() {
        return new ArrayList<UMSsoHandler>(ssoHandlers);
    }
}
