/*
 * Sends a tap on a shared-post row to the SharedPostAdapter's listener with the bound position and
 * ProductDetail, and does nothing when no listener is set.
 */
package cn.talvirix.sse309.flyjourney.ui.adapter;

import android.view.View;

import cn.talvirix.sse309.flyjourney.model.ProductDetail;

class SharedPostClickListener implements View.OnClickListener {
    final SharedPostAdapter adapter;
    final int position;
    final ProductDetail post;
    
    SharedPostClickListener(SharedPostAdapter postadapter, int i, ProductDetail item) {
        this.adapter = postadapter;
        this.position = i;
        this.post = item;
    }

    @Override
    public void onClick(View v) {
        if(adapter.listener!=null){
            adapter.listener.onSharedItemClick(position,post);
        }
    }
}
