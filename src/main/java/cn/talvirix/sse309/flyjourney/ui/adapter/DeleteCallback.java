/*
 * Handles the reply to the cart delete request sent from DeleteConfirmListener, walking back
 * through that listener and its DeleteClickListener to the TrolleyAdapter for the host fragment,
 * the broadcast manager and the context.
 */
package cn.talvirix.sse309.flyjourney.ui.adapter;

import android.content.Intent;

import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.response.AdResponse;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

class DeleteCallback implements PostQueryTask.PostCallback<AdResponse> {
    final DeleteConfirmListener listener;
    DeleteCallback(DeleteConfirmListener l) {
        listener = l;
    }

    @Override
    public void onResult(AdResponse result) {
        if (result != null) {
            if (1 == result.getResultCode()) {
                // The list is reloaded through the host's refresh layout instead of removing the row
                // locally.
                listener.listener.adapter.host.refreshLayout.beginRefreshing();

                // Uses the same action and tabIndex as the add-to-cart reply.
                Intent intent = new Intent("cn.talvirix.sse309.flyjourney.tabBadge");
                intent.putExtra("tabIndex", 3);
                listener.listener.adapter.broadcastManager.sendBroadcast(intent);
            }
            // Shown for every non-null reply, so a failed delete still reports the server's
            // description; a null reply gets the fixed error text instead.
            ToastUtil.showToast(listener.listener.adapter.context, result.getResultDescription());
        } else {
            ToastUtil.showToast(listener.listener.adapter.context, "网络错误！");
        }
    }
}
