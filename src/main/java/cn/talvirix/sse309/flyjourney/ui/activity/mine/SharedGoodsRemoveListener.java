/*
 * Removes a picked image. The adapter's position is dropped by index from selectedImagePaths, and
 * the grid adapter redraws from the shortened list.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import cn.talvirix.sse309.flyjourney.ui.adapter.ImageGridAdapter;

class SharedGoodsRemoveListener implements ImageGridAdapter.OnImageDeleteListener {
    final AddSharedGoodsActivity outer;

    SharedGoodsRemoveListener(AddSharedGoodsActivity outer) {
        this.outer = outer;
    }

    @Override
    public void onImageDelete(int position) {
        // 移除选中的图片
        outer.selectedImagePaths.remove(position);
        outer.imageAdapter.notifyDataSetChanged();
    }
}
