/*
 * Toolbar navigation listener for the goods details screen that finishes the activity it was
 * given, returning the user to the previous screen.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.goods;

import android.view.View;

/**
 * 商品详情页点击返回按钮调用的事件
 */
class GoodsDetailsBackListener implements View.OnClickListener {
    final GoodsDetailsActivity activity;

    GoodsDetailsBackListener(GoodsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
