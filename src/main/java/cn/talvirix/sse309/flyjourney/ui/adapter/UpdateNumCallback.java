/*
 * Handles the reply to a cart quantity change, carrying the requested number so it can be applied
 * once the server accepts it.
 */
package cn.talvirix.sse309.flyjourney.ui.adapter;

import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.response.SettingsResponse;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

class UpdateNumCallback implements PostQueryTask.PostCallback<SettingsResponse> {
    final TrolleyNumChangeListener listener;
    final int newNum;

    UpdateNumCallback(TrolleyNumChangeListener l, int n) {
        listener = l;
        newNum = n;
    }

    @Override
    public void onResult(SettingsResponse result) {
        if (result != null) {
            if (1 == result.getResultCode()) {
                // 前端UI商品数量，重新统计总金额
                listener.goods.setJoinNum(newNum);
                listener.adapter.host.updateTotal();
            }
            // Every non-null reply shows its description; a null reply gets the fixed error text
            // and changes nothing.
            ToastUtil.showToast(listener.adapter.context, result.getResultDescription());
        } else {
            ToastUtil.showToast(listener.adapter.context, "网络错误！");
        }
    }
}
