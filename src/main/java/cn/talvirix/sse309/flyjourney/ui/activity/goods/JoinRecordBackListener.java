/*
 * Click listener that closes the JoinRecordActivity it was built with by calling finish on it.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.goods;

import android.view.View;

class JoinRecordBackListener implements View.OnClickListener {
    final JoinRecordActivity activity;

    JoinRecordBackListener(JoinRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
