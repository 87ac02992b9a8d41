/*
 * Stand-in for com.umeng.socialize.controller.UMSocialService of the Umeng social SDK 4.x (not served by any
 * registry): QQ/WeChat/Weibo sign-in and sharing.
 *
 * Sign-in: no platform account is signed in, so doOauthVerify answers onError ("not signed in") and
 * getPlatformInfo answers a status other than 200. Only a test's own call to setPlatformUser gives a platform a
 * user; then doOauthVerify completes with its uid and getPlatformInfo with its profile.
 * Sharing: setShareMedia keeps one content per platform; postShare shares the kept content of the platform and
 * reports it (SocializeEntity.getMedia()) to the given listener and to every registered listener, with
 * eCode 200, or a failure code when the platform is not offered or has no content. A toast tells the result
 * unless the config's closeToast() was called. Results arrive on the main looper, as from the SDK.
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMediaObject;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UMSocialService {
    private static final int STATUS_OK = 200;
    private static final int STATUS_NOT_SIGNED_IN = 401;
    private static final int STATUS_SHARE_FAILED = 400;

    /** The platform accounts signed in on this device: none, unless a test sets one. */
    private static final Map<SHARE_MEDIA, String> USER_IDS = new EnumMap<SHARE_MEDIA, String>(SHARE_MEDIA.class);
    private static final Map<SHARE_MEDIA, Map<String, Object>> USER_INFOS =
            new EnumMap<SHARE_MEDIA, Map<String, Object>>(SHARE_MEDIA.class);

    private final SocializeConfig config = new SocializeConfig();
    private final Map<SHARE_MEDIA, BaseShareContent> shareMedia =
            new EnumMap<SHARE_MEDIA, BaseShareContent>(SHARE_MEDIA.class);
    private final Set<SHARE_MEDIA> authorized = EnumSet.noneOf(SHARE_MEDIA.class);
    private final List<SocializeListeners.SnsPostListener> postListeners =
            new ArrayList<SocializeListeners.SnsPostListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    UMSocialService() {
    }

    /** Test hook: signs a user of the platform in (uid = the platform's open id, info = its profile). */
    public static synchronized void setPlatformUser(SHARE_MEDIA platform, String uid, Map<String, Object> info) {
        USER_IDS.put(platform, uid);
        USER_INFOS.put(platform, info == null ? new HashMap<String, Object>() : new HashMap<String, Object>(info));
    }

    /** Test hook: signs every platform user out again. */
    public static synchronized void clearPlatformUsers() {
        USER_IDS.clear();
        USER_INFOS.clear();
    }

    private static synchronized String userId(SHARE_MEDIA platform) {
        return platform == null ? null : USER_IDS.get(platform);
    }

    private static synchronized Map<String, Object> userInfo(SHARE_MEDIA platform) {
        Map<String, Object> info = USER_INFOS.get(platform);
        return info == null ? null : new HashMap<String, Object>(info);
    }

    public SocializeConfig getConfig() {
        return config;
    }

    /** Keeps a share content for its platform; anything else is not shareable on its own. */
    public boolean setShareMedia(UMediaObject media) {
        if (media instanceof BaseShareContent) {
            BaseShareContent content = (BaseShareContent) media;
            shareMedia.put(content.getTargetPlatform(), content);
            return true;
        }
        return false;
    }

    public void registerListener(SocializeListeners.SnsPostListener listener) {
        if (listener != null && !postListeners.contains(listener)) {
            postListeners.add(listener);
        }
    }

    public void unregisterListener(SocializeListeners.SnsPostListener listener) {
        postListeners.remove(listener);
    }

    /** Sign-in (OAuth) with the platform's account. */
    public void doOauthVerify(Context context, final SHARE_MEDIA platform,
                              final SocializeListeners.UMAuthListener listener) {
        // The context is ignored in this stub and no platform sign-in screen opens, unlike the
        // SDK, which starts the platform's sign-in from it.
        listener.onStart(platform);
        final String uid = userId(platform);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (uid == null) {
                    listener.onError(new SocializeException("未登录"), platform);
                } else {
                    authorized.add(platform);
                    // Only "uid" is put, so getString("access_token") on this bundle gives null in
                    // this stub, unlike the SDK, whose bundle also carries the platform's access
                    // token.
                    Bundle value = new Bundle();
                    value.putString("uid", uid);
                    listener.onComplete(value, platform);
                }
            }
        });
    }

    /** The profile of the signed-in, authorized platform user. */
    public void getPlatformInfo(Context context, final SHARE_MEDIA platform,
                                final SocializeListeners.UMDataListener listener) {
        listener.onStart();
        final Map<String, Object> info = platform != null && authorized.contains(platform) && userId(platform) != null
                ? userInfo(platform) : null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (info == null) {
                    listener.onComplete(STATUS_NOT_SIGNED_IN, null);
                } else {
                    listener.onComplete(STATUS_OK, info);
                }
            }
        });
    }

    /** Shares the content kept for the platform. */
    public void postShare(final Context context, final SHARE_MEDIA platform,
                          SocializeListeners.SnsPostListener listener) {
        final List<SocializeListeners.SnsPostListener> listeners =
                new ArrayList<SocializeListeners.SnsPostListener>(postListeners);
        if (listener != null) {
            listeners.add(0, listener);
        }
        for (SocializeListeners.SnsPostListener l : listeners) {
            l.onStart();
        }
        final BaseShareContent content = platform == null ? null : shareMedia.get(platform);
        final boolean shared = content != null && config.getPlatforms().contains(platform);
        final boolean showToast = config.isShowToast();
        handler.post(new Runnable() {
            @Override
            public void run() {
                SocializeEntity entity = new SocializeEntity(shared ? content : null);
                int eCode = shared ? STATUS_OK : STATUS_SHARE_FAILED;
                for (SocializeListeners.SnsPostListener l : listeners) {
                    l.onComplete(platform, eCode, entity);
                }
                if (showToast) {
                    Toast.makeText(context, shared ? "分享成功" : "分享失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
