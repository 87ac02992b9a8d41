/*
 * Handles the trolley's count button by sending logged-out users to LoginActivity. Otherwise it
 * hands the trolley items to PayActivity.
 */
package cn.talvirix.sse309.flyjourney.ui.fragment;

import android.os.Bundle;
import android.view.View;

import cn.talvirix.sse309.flyjourney.model.UserSession;
import cn.talvirix.sse309.flyjourney.ui.activity.PayActivity;
import cn.talvirix.sse309.flyjourney.ui.activity.sys.LoginActivity;

class TrolleyPayClickListener implements View.OnClickListener {
    final TrolleyFragment fragment;

    TrolleyPayClickListener(TrolleyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The login check comes first, so PayActivity is never opened without a logged-in session.
        if (!UserSession.getInstance().isLoggedIn()) {
            fragment.openActivity(LoginActivity.class);
        } else {
            if (fragment.trolleyItems != null) {
                Bundle extras = new Bundle();
                // The whole trolleyItems list goes under the "totalFee" key. Only a null list is
                // skipped, so an empty trolley still opens PayActivity.
                extras.putSerializable("totalFee", fragment.trolleyItems);
                fragment.openActivityWithExtras(PayActivity.class, extras);
            }
        }
    }
}
