/*
 * Relays each spinner choice on the account detail screen as a broadcast, so receivers elsewhere
 * in the app can react to the chosen position.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 当下拉栏被选中时
 *
 */

class AccountDetailSpinnerListener implements AdapterView.OnItemSelectedListener {

    final AccountDetailActivity owner;

    AccountDetailSpinnerListener(AccountDetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent("cn.talvirix.sse309.on_time_spinner_item_selected_account_detail");
        // The position is shifted down by one before it is sent, so position 0 arrives as -1 and
        // position 3 arrives as 2.
        intent.putExtra("position", position - 1);
        owner.sendBroadcast(intent);
        parent.setSelection(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
