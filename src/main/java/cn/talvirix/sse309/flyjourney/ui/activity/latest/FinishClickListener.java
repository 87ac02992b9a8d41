/*
 * Click listener that closes the GoodsDetails2Activity it was built with; the toolbar's back arrow
 * uses it.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.latest;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final GoodsDetails2Activity activity;

    FinishClickListener(GoodsDetails2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
