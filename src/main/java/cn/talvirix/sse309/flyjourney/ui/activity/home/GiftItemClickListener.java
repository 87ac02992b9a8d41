/*
 * Reacts to a tap on a gift list row by showing the tapped order's name in a toast on the gift
 * screen.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.home;

import cn.talvirix.sse309.flyjourney.model.OrderInfo;
import cn.talvirix.sse309.flyjourney.ui.adapter.GiftAdapter;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

class GiftItemClickListener implements GiftAdapter.OnItemClickListener {
    final GiftActivity activity;

    GiftItemClickListener(GiftActivity ctx){
        activity = ctx;
    }

    @Override
    public void onItemClick(int position, Object data) {
        // The adapter passes the row's item as a plain Object, so it must be an OrderInfo or this
        // cast throws.
        OrderInfo orderInfo = (OrderInfo) data;
        ToastUtil.showToast(activity, orderInfo.getName());


    }
}
