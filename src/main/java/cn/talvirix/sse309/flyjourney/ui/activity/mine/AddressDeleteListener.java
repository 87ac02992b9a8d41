/*
 * Asks before deleting an address. A click on an item's edit control opens a confirm dialog whose
 * ensure button deletes that position; the cancel button has no listener, so nothing is deleted.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.ui.adapter.DeliveryAddressAdapter;
import cn.talvirix.sse309.flyjourney.util.DialogUtil;

class AddressDeleteListener implements DeliveryAddressAdapter.OnEditClickListener {
    final ChooseDeliveryAddressActivity outer;

    AddressDeleteListener(ChooseDeliveryAddressActivity outer) {
        this.outer = outer;
    }

    @Override
    public void onEdit(int position) {
        DialogUtil.showConfirmDialogRes(outer, R.string.tip, R.string.delete_address_msg,
                new AddressDeleteConfirmListener(this, position), R.string.ensure, null, R.string.cancel, false);
    }
}
