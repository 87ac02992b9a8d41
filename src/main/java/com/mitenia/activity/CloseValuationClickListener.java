/*
 * Closes the ValuationActivity it was constructed with when the attached view is clicked, without
 * sending any rating.
 */
package com.mitenia.activity;

import android.view.View;

class CloseValuationClickListener implements View.OnClickListener {
    final ValuationActivity activity;

    CloseValuationClickListener(ValuationActivity paramValuationActivity) {
        this.activity = paramValuationActivity;
    }

    @Override
    public void onClick(View paramView) {
        this.activity.finish();
    }
}
