/*
 * Provides a shared base for screens. onCreate inflates the layout a subclass names, registers the
 * activity with the AppData singleton, and then runs the subclass's initViews and the status bar
 * setup, in that order. The jump helpers wrap explicit Intents for plain launches, launches with
 * extras, launches for a result and shared-element launches. On API 19 the status bar is made
 * translucent before it is tinted with the primary dark colour, and subclasses override
 * initStatusBar to change this.
 */
package cn.talvirix.sse309.flyjourney.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.appconfig.AppData;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public abstract class BaseActivity extends AppCompatActivity {

    public String pageName;

    public BaseActivity() {
        // Defaults to the runtime class's simple name, so a LauncherActivity instance gets
        // "LauncherActivity" without each subclass setting it.
        this.pageName = this.getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The content view must be set before initViews runs, because subclass lookups by id in
        // initViews need the inflated layout.
        setContentView(getLayoutId());

        AppData.getInstance().addActivity(this);

        initViews();
        // Runs after initViews, so a subclass override can rely on its views already being found.
        initStatusBar();
    }

    protected abstract int getLayoutId();
    protected abstract void initViews();

    public void jumpTo(Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        this.startActivity(intent);
    }

    public void jumpWithBundle(Class<?> cls, Bundle data) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        intent.putExtras(data);
        this.startActivity(intent);
    }

    public void jumpForResult(Class<?> cls, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        this.startActivityForResult(intent, requestCode);
    }

    protected void jumpWithSharedElement(Class<?> cls, View sharedElement, String transitionName) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        // Maps sharedElement to transitionName so the started activity can animate a view with the
        // same transition name from its position here.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, sharedElement, transitionName);
        ActivityCompat.startActivity(this, intent, options.toBundle());
    }

    protected void jumpWithBundleAndSharedElement(
            Class<?> cls, Bundle data, View sharedElement, String transitionName
            ) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        intent.putExtras(data);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, sharedElement, transitionName);
        ActivityCompat.startActivity(this, intent, options.toBundle());
    }

    protected Bundle getIntentExtras() {
        return getIntent().getExtras();
    }

    protected String getPageName() {
        return pageName;
    }

    protected <T extends View> T findView(int Id) {
        // This is an unchecked cast whose type is inferred from the assignment, so a wrong target
        // type shows up as a ClassCastException at the caller.
        return (T) findViewById(Id);
    }

    protected void initStatusBar() {
        // The translucent flag is set only on API 19 exactly, and other versions go straight to
        // tinting.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT)
            setTranslucentStatus(true);
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setTintResource(R.color.primary_dark);
    }

    @TargetApi(19)
    protected void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Sets or clears only the translucent-status bit and leaves every other window flag as
            // it was.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}
