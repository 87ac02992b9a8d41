/*
 * Confirm-button handler for SettingFragment's hot-line dialog: it opens the dialer with a fixed
 * tel: number filled in, so the user still places the call.
 */
package cn.talvirix.sse309.flyjourney.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class DialPhoneListener implements DialogInterface.OnClickListener {
    final SettingFragment fragment;

    DialPhoneListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:4000000000"));
        // FLAG_ACTIVITY_NEW_TASK starts the dialer in a task of its own.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        fragment.startActivity(intent);
    }
}
