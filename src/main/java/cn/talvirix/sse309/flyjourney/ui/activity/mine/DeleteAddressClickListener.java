package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.ui.adapter.DeliveryAddressAdapter2;
import cn.talvirix.sse309.flyjourney.util.DialogUtil;

/**
 * Reacts to a delete action on an address row by asking for confirmation first. Only the ensure
 * button gets a listener, a ConfirmDeleteListener holding this row's position. The cancel button
 * is given a null listener.
 */
class DeleteAddressClickListener implements DeliveryAddressAdapter2.ActionListener {

    final DeliveryAddressManActivity activity;

    DeleteAddressClickListener(DeliveryAddressManActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        DialogUtil.showConfirmDialogRes(activity, R.string.tip, R.string.delete_address_msg, new ConfirmDeleteListener(this, position), R.string.ensure,
                null, R.string.cancel, false);
    }

}
