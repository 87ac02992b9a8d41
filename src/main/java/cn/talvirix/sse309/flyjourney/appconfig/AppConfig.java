/*
 * Holds the app's user settings (no-image mode, sound and vibration alerts, friend and activity
 * message switches) in one shared in-memory object backed by the default SharedPreferences. Every
 * call to getInstance reloads all five flags from preferences before returning. Setters therefore
 * change memory only, and their values last only until the next getInstance call. Loading reads
 * the application Context through AppData, so getInstance must not run before the application
 * object has been created.
 */
package cn.talvirix.sse309.flyjourney.appconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.util.Logger;

/**
 * 内存中的用户设置
 */
public class AppConfig {

    /**
     * These initial values are replaced on the first load, and a key missing from preferences
     * loads as false, not as these defaults.
     */
    private boolean noImageMode = false;
    private boolean soundRemind = true;
    private boolean shakeRemind = true;

    public boolean isFriendMsgEnabled() {
        return friendMsgEnabled;
    }

    public boolean isActivityMsgEnabled() {
        return activityMsgEnabled;
    }

    private boolean friendMsgEnabled = true;
    private boolean activityMsgEnabled = true;

    /**
     * Created eagerly in the static block, so it is non-null unless setInstance is passed null.
     */
    private static AppConfig instance;

    static{
        instance = new AppConfig();
    }

    private AppConfig(){
    }

    /**
     * 获取 AppConfig 单例
     *
     * @return instance
     */
    public static AppConfig getInstance(){
        instance.loadPreferences();
        return instance;
    }

    /**
     * 重新加载设置项
     */
    private void loadPreferences() {
        Context context = AppData.getInstance().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Each preference key is a string resource, so renaming a resource changes which stored
        // value is read; a missing key reads as false.
        instance.noImageMode = preferences.getBoolean(context.getString(R.string.mode_no_image),false);
        this.soundRemind = preferences.getBoolean(context.getString(R.string.mode_reveive_msg_sound), false);
        this.shakeRemind = preferences.getBoolean(context.getString(R.string.mode_reveive_msg_viber), false);
        this.friendMsgEnabled = preferences.getBoolean(context.getString(R.string.mode_reveive_friend_msg), false);
        this.activityMsgEnabled = preferences.getBoolean(context.getString(R.string.mode_reveive_activity_msg), false);;
        Logger.info("AppConfig","无图模式"+instance.noImageMode);
        Logger.info("AppConfig","声音提醒"+instance.soundRemind);
        Logger.info("AppConfig","震动提醒"+instance.shakeRemind);
        Logger.info("AppConfig","好友消息"+instance.friendMsgEnabled);
        Logger.info("AppConfig","活动消息"+instance.activityMsgEnabled);
    }

    public boolean isNoImageMode() {
        return noImageMode;
    }

    public void setNoImageMode(boolean noImageMode) {
        this.noImageMode = noImageMode;
    }

    public boolean isSoundRemind() {
        return soundRemind;
    }

    public void setSoundRemind(boolean soundRemind) {
        this.soundRemind = soundRemind;
    }

    public boolean isShakeRemind() {
        return shakeRemind;
    }

    public void setShakeRemind(boolean shakeRemind) {
        this.shakeRemind = shakeRemind;
    }

    public void setFriendMsgEnabled(boolean doFriendRemind) {
        this.friendMsgEnabled = doFriendRemind;
    }

    public void setActivityMsgEnabled(boolean doActivityRemind) {
        this.activityMsgEnabled = doActivityRemind;
    }

    /**
     * 直接设置 AppConfig 的实例
     * @param instance 新实例
     */
    public static void setInstance(AppConfig instance) {
        // Whatever object is set here is what getInstance reloads from preferences and returns.
        AppConfig.instance = instance;
    }
}
