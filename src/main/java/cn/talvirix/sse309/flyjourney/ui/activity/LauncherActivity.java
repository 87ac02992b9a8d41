/*
 * Shows a splash screen that fades in, starts the app's services and hands off to LauncherRunnable
 * after half a second. launchNextPage reads the first-launch flag and version codes and starts a
 * preload request. It then opens the guide pages on a first launch or an upgrade, or the main
 * screen otherwise, before storing the current version and closing the splash. Pausing loads the
 * user and app config and starts the chat and push services.
 */
package cn.talvirix.sse309.flyjourney.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.appconfig.AppConfig;
import cn.talvirix.sse309.flyjourney.appconfig.AppData;
import cn.talvirix.sse309.flyjourney.appconfig.AppInfo;
import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.request.SomeThingRequest;
import cn.talvirix.sse309.flyjourney.util.UserPrefs;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class LauncherActivity extends BaseActivity {

    private RelativeLayout splashLayout;
    private AppInfo appConfig;
    final String tag = this.getClass().getSimpleName();
    boolean isFirstLaunch = false;
    int savedVersion = 0;
    int currentVersion = 0;

    @Override
    protected void initViews() {
        splashLayout = (RelativeLayout) findViewById(R.id.rl_launcherPage);
        if (AppData.getInstance() == null) {
            System.out.println("为什么是空?");
        } else {
            AppData.getInstance().initServices();
        }
        new Handler().postDelayed(new LauncherRunnable(this), 500);
        // Fades the splash from 30% to full opacity over 1.5 seconds, running alongside the 500 ms
        // delay.
        AlphaAnimation alphaAnim = new AlphaAnimation(0.3f, 1.0f);
        alphaAnim.setDuration(1500);
        splashLayout.startAnimation(alphaAnim);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    final void launchNextPage() {
        appConfig = AppData.getInstance().getAppInfo();
        try {
            isFirstLaunch = appConfig.isFirstLaunch();
            currentVersion = appConfig.getVersionCode();
            savedVersion = appConfig.getSavedVersionCode();
        } catch(Exception ex) {
            ex.printStackTrace();
        }

        preloadData();

        // For example, saved version 3 and current version 4 open the guide pages even when this
        // is not the first launch, while equal versions with isFirstLaunch false open
        // MainActivity.
        if ((isFirstLaunch == true) || savedVersion < currentVersion) {
            Intent i = new Intent(this, LeadingPageActivity.class);
            startActivity(i);
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("first_time", false);
            jumpTo(MainActivity.class);
        }

        // Saved after either branch, so the guide is shown once per version upgrade.
        appConfig.saveVersionCode(currentVersion);
        finish();
    }

    @Override
    protected void initStatusBar() {
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        // White at alpha 153 of 255, about 60% opaque, is used instead of the base class's primary
        // dark tint.
        tintManager.setTintColor(Color.argb(153, 255, 255, 255));
    }

    private void preloadData() {
        new PostQueryTask<>(new LauncherCallback(this))
                .execute(new ApiRequest[]{new SomeThingRequest()});
    }

    @Override
    protected void onPause() {
        super.onPause();
        UserPrefs.loadUser();
        AppConfig.getInstance();
        com.mitenia.track.ChatManager.getInstance().init(this, "YOUR_SITE_ID", "YOUR_SDK_KEY");
        cn.jpush.android.api.JPushInterface.onPause(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        cn.jpush.android.api.JPushInterface.onResume(getApplicationContext());
    }
}
