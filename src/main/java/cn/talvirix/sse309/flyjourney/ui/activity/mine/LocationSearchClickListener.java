/*
 * Confirms the location as displayed: the address view's current text is copied into
 * selectedAddressText before returnResult runs.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.view.View;

class LocationSearchClickListener implements View.OnClickListener {
    final ChooseLocationActivity outer;

    LocationSearchClickListener(ChooseLocationActivity outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View view) {
        outer.selectedAddressText = outer.addressTextView.getText().toString();
        outer.returnResult();
    }
}
