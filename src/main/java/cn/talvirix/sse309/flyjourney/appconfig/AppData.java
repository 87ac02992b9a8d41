/*
 * Application subclass that acts as the app's shared hub. onCreate publishes the instance, builds
 * AppInfo and starts JPush, and other classes reach the Context through getInstance. initServices
 * registers the network monitor and installs the crash handler; it is separate from onCreate, so
 * some caller must invoke it. It also keeps references to added activities so exitApp can finish
 * them, moves a task to the back, and holds one screen-bright WakeLock that all instances share
 * through a static field.
 */
package cn.talvirix.sse309.flyjourney.appconfig;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import cn.talvirix.sse309.flyjourney.ui.activity.MainActivity;

import java.util.LinkedList;

import cn.jpush.android.api.JPushInterface;

import org.litepal.LitePalApplication;

/**
 * 应用数据中心
 */
public class AppData extends LitePalApplication {

    /**
     * Filled only by addActivity; exitApp walks it in insertion order.
     */
    private LinkedList<Activity> activities;
    private String initStatus;
    private CrashHandler crashHandler;
    private static AppData instance;
    private PowerManager powerManager;
    private static PowerManager.WakeLock wakeLock;
    /**
     * Set to true by moveToBackground; nothing in this class sets it back.
     */
    private static boolean inBackground = false;
    private AppInfo appInfo;
	public static final String TAG = "AppData";
	
    public AppData() {
        super();
        activities = new LinkedList<Activity>();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Published first so that AppConfig, DeviceId and CrashHandler can call getInstance during
        // later setup; before onCreate, getInstance returns null.
        instance = this;
        appInfo = new AppInfo(this);
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }

    /**
     * 获取 AppData 的单例
     * @return 单例
     */
    public static AppData getInstance(){
        return instance;
    }

    /**
     * 获取 AppInfo 实例
     * @return AppInfo 实例
     */
    public AppInfo getAppInfo() {
        return appInfo;
    }

    /**
     * 初始化各项服务
     *
     * @return 初始化状态
     */
    public String initServices() {
        NetworkMonitor.getInstance().register(getApplicationContext());
        crashHandler = CrashHandler.getInstance();
        crashHandler.init(this.getApplicationContext());
        return "Init Done";
    }

    /**
     * 添加一个 Activity 的引用
     * @param activity 要添加的 Activity 对象
     */
    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * 退出整个程序
     */
    public void exitApp() {
        for (Activity activity : activities) {
            activity.finish();
        }
        System.exit(0);
    }

    /**
     * 打开主页面
     */
    public void openMainActivity(){
        Intent intent = new Intent(AppData.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |  Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * 让当前 Activity 所属栈以及所有子栈移动到后台
     * @param activity 当前 Activity
     */
    public void moveToBackground(Activity activity){
        // Climbs to the top-level parent, because an activity embedded in another one cannot move
        // the task itself.
        while(activity.getParent()!=null){
            activity = activity.getParent();
        }
        activity.moveTaskToBack(true);
        inBackground = true;
    }

    /**
     * 维持 WakeLock
     */
    public void acquireWakeLock() {
        // The lock is created once and reused, so repeated calls acquire the same lock again.
        if (wakeLock == null) {
            powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG);
        }
        wakeLock.acquire();
    }

    /**
     * 释放 WakeLock
     */
    public void releaseWakeLock() {
        // Expects acquireWakeLock to have run, because the lock only exists after that call.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * 获取 WakeLock
     * @return WakeLock 对象
     */
    public static PowerManager.WakeLock getWakeLock(){
        return wakeLock;
    }



    @Override
    public void onTerminate() {
        super.onTerminate();
        NetworkMonitor.getInstance().unregister();
    }
}
