/*
 * Button handler for the upload-success dialog; it finishes the AddSharedGoodsActivity that
 * SharedGoodsUploadCallback holds as outer.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.content.DialogInterface;

class SharedGoodsSuccessListener implements DialogInterface.OnClickListener {
    final SharedGoodsUploadCallback outer;

    SharedGoodsSuccessListener(SharedGoodsUploadCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        outer.outer.finish();
    }
}
