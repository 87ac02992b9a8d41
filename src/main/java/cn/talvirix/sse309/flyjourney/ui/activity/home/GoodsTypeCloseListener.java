/*
 * Closes the goods type screen when the clicked view fires, by finishing the activity it holds.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.home;

import android.view.View;

class GoodsTypeCloseListener implements View.OnClickListener {
    final GoodsTypeActivity activity;

    GoodsTypeCloseListener(GoodsTypeActivity ctx) {
        activity = ctx;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
