/*
 * Stores 4 in ValuationActivity.rating and passes it to updateRating; SubmitValuationClickListener
 * later sends that field as the score.
 */
package com.mitenia.activity;

import android.view.View;

class ScoreFourClickListener implements View.OnClickListener {
    final ValuationActivity activity;

    ScoreFourClickListener(ValuationActivity paramValuationActivity) {
        this.activity = paramValuationActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.rating = 4;
        this.activity.updateRating(this.activity.rating);
    }
}
