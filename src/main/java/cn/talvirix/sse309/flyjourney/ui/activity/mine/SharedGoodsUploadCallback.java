package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.response.MessageResponse;
import cn.talvirix.sse309.flyjourney.util.DialogUtil;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

/**
 * Handles the upload result: clears temp files first, then reports success, the server's error
 * or a network error.
 */
class SharedGoodsUploadCallback implements PostQueryTask.PostCallback<MessageResponse> {
    final AddSharedGoodsActivity outer;

    SharedGoodsUploadCallback(AddSharedGoodsActivity outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(MessageResponse result) {
        DialogUtil.dismissProgress();
        // 删除缓存文件
        for (int i = 0; i < outer.imageFiles.size(); i++) {
            // A null entry ends cleanup, so files after the first null are left on disk.
            if (outer.imageFiles.get(i) == null) {
                break;
            }
            outer.imageFiles.get(i).delete();
        }
        // A non-null result with a code other than 1 shows the server's description.
        if (result != null) {
            if (result.getResultCode() == 1) {
                DialogUtil.showConfirmDialogRes(outer, R.string.tip_add_shared_goods_success, 0,
                        new SharedGoodsSuccessListener(this), R.string.ensure, null, 0, false);
            } else {
                ToastUtil.showToast(outer, result.getResultDescription());
            }
        } else {
            ToastUtil.showToastResId(outer, R.string.internet_error);
        }
    }
}
