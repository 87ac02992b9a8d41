/*
 * Forwards a tap on an image's delete icon to the owning ImageGridAdapter's delete listener with
 * the position captured at bind time; the listener is called unchecked, so it must be set first.
 */
package cn.talvirix.sse309.flyjourney.ui.adapter;

import android.view.View;

class ImageClickListener implements View.OnClickListener {
    final ImageGridAdapter adapter;
    final int position;
    
    ImageClickListener(ImageGridAdapter imagegridadapter, int i) {
        this.adapter = imagegridadapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        adapter.deleteListener.onImageDelete(position);
    }
}
