package cn.talvirix.sse309.flyjourney.ui.adapter;

import android.content.DialogInterface;

import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.request.DeleteFromCartRequest;
import cn.talvirix.sse309.flyjourney.response.AdResponse;

/**
 * Runs on the confirm button and sends a delete request keyed by product id and stage number.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DeleteClickListener listener;

    DeleteConfirmListener(DeleteClickListener l) {
        listener = l;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ApiRequest request = new DeleteFromCartRequest(listener.goods.getProductId(), listener.goods.getStageNum());
        PostQueryTask<AdResponse> task = new PostQueryTask<>(new DeleteCallback(this));
        task.execute(request);
    }
}
