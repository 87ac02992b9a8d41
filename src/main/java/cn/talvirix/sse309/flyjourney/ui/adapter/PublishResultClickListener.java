/*
 * Sends a tap on a publish result row to PublishResultAdapter's item listener, with the bound
 * position and the row's text string. Without a listener nothing happens.
 */
package cn.talvirix.sse309.flyjourney.ui.adapter;

import android.view.View;

class PublishResultClickListener implements View.OnClickListener {
    final PublishResultAdapter adapter;
    final int position;
    final String result;

    PublishResultClickListener(PublishResultAdapter adapter, int position, String result) {
        this.adapter = adapter;
        this.position = position;
        this.result = result;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(position, result);
        }
    }
}
