/*
 * Toolbar navigation listener that finishes the share list screen it was created for, taking the
 * user back.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.goods;

import android.view.View;

class GoodsShareBackListener implements View.OnClickListener {
    final GoodsShareActivity activity;

    GoodsShareBackListener(GoodsShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
