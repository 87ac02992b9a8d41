/*
 * Base for the app's fragments that turns the pager visibility hint into onBecomeVisible and
 * onBecomeInvisible calls. It keeps visibleToUser in step with the hint. By default, becoming
 * visible triggers the subclass's loadData. It also provides helpers that start activities from
 * the hosting activity.
 */
package cn.talvirix.sse309.flyjourney.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Fragment基类
 */
public abstract class BaseLazyFragment extends Fragment {

    /*------------------成员变量------------------*/

    protected boolean visibleToUser; //可视标识
    private Dialog dialog;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The superclass is called first so its own visibility state is set before getUserVisibleHint() is read
        // below.
        super.setUserVisibleHint(isVisibleToUser);
        //可视判断
        if (getUserVisibleHint()) {
            // visibleToUser is updated before the hook runs, so subclasses can read it inside
            // onBecomeVisible or onBecomeInvisible.
            visibleToUser = true;
            onBecomeVisible();
        } else {
            visibleToUser = false;
            onBecomeInvisible();
        }
    }

    /*=================保留接口=================*/

    /**
     * fragment初始化数据接口
     */
    protected abstract void loadData();

    /**
     * 可视时实现的函数
     */
    protected void onBecomeVisible() {
        // Subclasses that override onBecomeVisible must call super to keep this loadData call.
        loadData();
    }

    /**
     * 不可视时实现的函数
     */
    protected void onBecomeInvisible() {

    }

    /**
     * The intent's component is built from getActivity(), so this needs the fragment to be
     * attached to an activity.
     */
    protected void openActivity(Class pClass) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), pClass);
        startActivity(intent);
    }

    /**
     * Same as openActivity, but with the given bundle's entries added to the intent as extras
     * before it is started.
     */
    protected void openActivityWithExtras(Class pClass, Bundle pBundle) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), pClass);
        intent.putExtras(pBundle);
        startActivity(intent);
    }
}
