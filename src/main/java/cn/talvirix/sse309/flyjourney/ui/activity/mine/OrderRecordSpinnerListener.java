/*
 * Broadcasts the position chosen in the order-record spinner so receivers elsewhere in the app can
 * react to it.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 当下拉选择按钮被选中时，发送广播
 *
 */

class OrderRecordSpinnerListener implements AdapterView.OnItemSelectedListener {

    final OrderRecordActivity owner;

    OrderRecordSpinnerListener(OrderRecordActivity owner) {
        this.owner = owner;
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent("cn.talvirix.sse309.on_time_spinner_item_selected_order_record");
        // Unlike the account detail spinner, this sends the position unchanged under the key flag,
        // so position 0 arrives as 0.
        intent.putExtra("flag", position);
        owner.sendBroadcast(intent);
        parent.setSelection(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
