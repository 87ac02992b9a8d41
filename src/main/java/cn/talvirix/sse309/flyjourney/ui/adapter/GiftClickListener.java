/*
 * Handles the exchange button on a gift row. A user who is not logged in is sent to the login
 * screen. Otherwise the gift's present id goes into a Bundle under "giftId", and the host activity
 * opens the gift personal info screen with that bundle.
 */
package cn.talvirix.sse309.flyjourney.ui.adapter;

import android.os.Bundle;
import android.view.View;

import cn.talvirix.sse309.flyjourney.model.OrderInfo;
import cn.talvirix.sse309.flyjourney.model.UserSession;
import cn.talvirix.sse309.flyjourney.ui.activity.home.GiftPersonalInfoActivity;
import cn.talvirix.sse309.flyjourney.ui.activity.sys.LoginActivity;

class GiftClickListener implements View.OnClickListener {
    final GiftAdapter adapter;
    final OrderInfo gift;

    GiftClickListener(GiftAdapter adapter, OrderInfo gift) {
        this.adapter = adapter;
        this.gift = gift;
    }

    @Override
    public void onClick(View v) {
        if (!UserSession.getInstance().isLoggedIn()) {
            adapter.activity.jumpTo(LoginActivity.class);
            // Returning here keeps a logged-out user from reaching the gift screen after the login
            // jump.
            return;
        }
        Bundle bundle = new Bundle();
        // The value sent under "giftId" is read from getPresentId() of the gift.
        bundle.putInt("giftId", gift.getPresentId());
        adapter.activity.jumpWithBundle(GiftPersonalInfoActivity.class, bundle);
    }
}
