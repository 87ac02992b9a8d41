/*
 * Handles a participant-list query result for JoinRecordActivity by stopping both refresh
 * animations, then merging the page into joinRecords or showing a toast with the server's
 * description or a network-error message.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.goods;

import android.view.View;

import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.response.ParticipantListResponse;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

class JoinRecordLoadCallback implements PostQueryTask.PostCallback<ParticipantListResponse> {
    final JoinRecordActivity activity;

    JoinRecordLoadCallback(JoinRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ParticipantListResponse response) {
        activity.refreshLayout.endRefreshing();
        activity.refreshLayout.endLoadingMore();
        if (response != null) {
            if (1 == response.getResultCode()) {
                // A static refreshMode of 0 clears the old records first; any other value appends
                // the page after them.
                if (JoinRecordActivity.refreshMode == 0) {
                    activity.joinRecords.clear();
                }
                activity.joinRecords.addAll(response.getParticipants());
                // The adapter is notified before hasMore is set, so it sees the merged list at
                // once.
                activity.adapter.notifyDataSetChanged();
                // Fewer than 10 participants in the page, for example 3, means the last page was
                // reached.
                if (response.getParticipants().size() < 10) {
                    activity.hasMore = false;
                } else {
                    activity.hasMore = true;
                }
                if (activity.joinRecords.size() == 0) {
                    activity.recyclerView.setVisibility(View.GONE);
                    activity.emptyTipView.setVisibility(View.VISIBLE);
                } else {
                    activity.recyclerView.setVisibility(View.VISIBLE);
                    activity.emptyTipView.setVisibility(View.GONE);
                }
            } else {
                ToastUtil.showToast(activity, response.getResultDescription());
            }
        } else {
            ToastUtil.showToast(activity, "网络错误！");
        }
    }
}
