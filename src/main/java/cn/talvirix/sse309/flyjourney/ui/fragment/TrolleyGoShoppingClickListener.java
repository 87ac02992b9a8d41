/*
 * Switches MainActivity to tab index 1 when the empty trolley's button is tapped.
 */
package cn.talvirix.sse309.flyjourney.ui.fragment;

import android.view.View;

class TrolleyGoShoppingClickListener implements View.OnClickListener {
    final TrolleyFragment fragment;

    TrolleyGoShoppingClickListener(TrolleyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.mainActivity.selectTab(1);
    }
}
