/*
 * Wraps one footer view for HeaderFooterAdapter and keeps a reference to the adapter that created
 * it.
 */
package cn.talvirix.sse309.flyjourney.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class FooterViewHolder extends RecyclerView.ViewHolder {
    final HeaderFooterAdapter adapter;

    FooterViewHolder(HeaderFooterAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
    }
}
