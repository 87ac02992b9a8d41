/*
 * Click handler that SettingFragment attaches to its exit button in onCreateView; it only calls
 * the fragment's exitApp, which starts the logout request.
 */
package cn.talvirix.sse309.flyjourney.ui.fragment;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
    final SettingFragment fragment;

    ExitClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.exitApp();
    }
}
