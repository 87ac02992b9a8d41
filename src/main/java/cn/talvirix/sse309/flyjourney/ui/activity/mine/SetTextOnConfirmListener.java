/*
 * Copies the dialog's EditText content into EditUserInfoActivity's username view when a dialog
 * button fires it. Only that text view changes here.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.content.DialogInterface;
import android.widget.EditText;

class SetTextOnConfirmListener implements DialogInterface.OnClickListener {
    final EditUserInfoActivity activity;
    final EditText text;

    SetTextOnConfirmListener(EditUserInfoActivity activity, EditText text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        activity.usernameView.setText(text.getText().toString());
    }
}
