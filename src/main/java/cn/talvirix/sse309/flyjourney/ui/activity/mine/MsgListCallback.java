/*
 * Handles the reply to the message list request. It stops the refresh indicator. On success it
 * replaces the owner's messages and shows either the list or the empty tip; otherwise it shows an
 * error toast.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.view.View;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask.PostCallback;
import cn.talvirix.sse309.flyjourney.response.ProgressListResponse;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

/**
 *消息列表请求结果返回之后的处理
 *
 */

class MsgListCallback implements PostCallback<ProgressListResponse> {

    final MsgCenterActivity owner;

    MsgListCallback(MsgCenterActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(ProgressListResponse response) {
        // Runs first so the refresh indicator stops on every outcome, including a null response.
        owner.refreshLayout.endRefreshing();
        if (response != null) {
            if (response.getResultCode() == 1) {
                // Clearing before adding makes each refresh replace the messages rather than
                // append to them.
                owner.messages.clear();
                owner.messages.addAll(response.getInfos());
                owner.adapter.notifyDataSetChanged();
                // An empty successful reply hides the list and shows the empty tip instead.
                if (owner.messages.isEmpty()) {
                    owner.recyclerView.setVisibility(View.GONE);
                    owner.emptyTipView.setVisibility(View.VISIBLE);
                } else {
                    owner.recyclerView.setVisibility(View.VISIBLE);
                    owner.emptyTipView.setVisibility(View.GONE);
                }
            } else {
                ToastUtil.showToast(owner, response.getResultDescription());
            }
        } else {
            ToastUtil.showToastResId(owner, R.string.internet_error);
        }
    }
}
