/*
 * Stores 3 in ValuationActivity.rating and passes it to updateRating; SubmitValuationClickListener
 * later sends that field as the score.
 */
package com.mitenia.activity;

import android.view.View;

class ScoreThreeClickListener implements View.OnClickListener {
    final ValuationActivity activity;

    ScoreThreeClickListener(ValuationActivity paramValuationActivity) {
        this.activity = paramValuationActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.rating = 3;
        this.activity.updateRating(this.activity.rating);
    }
}
