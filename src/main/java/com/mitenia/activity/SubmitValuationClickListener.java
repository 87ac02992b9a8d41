package com.mitenia.activity;

import android.view.View;

import com.mitenia.adapter.FunctionAdapter;
import com.mitenia.xnbase.XNSendMsg;

/**
 * Sends the selected rating as a valuation message and closes the screen.
 */
class SubmitValuationClickListener implements View.OnClickListener {
    final ValuationActivity activity;

    SubmitValuationClickListener(ValuationActivity paramValuationActivity) {
        this.activity = paramValuationActivity;
    }

    @Override
    public void onClick(View paramView) {
        // Flag is set before sending, so the adapter sees the rating as opened.
        FunctionAdapter.valuationOpened = 1;
        // The rating is sent as text, for example 4 becomes "4".
        XNSendMsg.getInstance().sendValuationMessage("5", "1",
                String.valueOf(this.activity.rating));

        this.activity.finish();
    }
}
