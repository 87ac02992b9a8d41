/*
 * Stores 5 in ValuationActivity.rating and passes it to updateRating; SubmitValuationClickListener
 * later sends that field as the score.
 */
package com.mitenia.activity;

import android.view.View;

class ScoreFiveClickListener implements View.OnClickListener {
    final ValuationActivity activity;

    ScoreFiveClickListener(ValuationActivity paramValuationActivity) {
        this.activity = paramValuationActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.rating = 5;
        this.activity.updateRating(this.activity.rating);
    }
}
