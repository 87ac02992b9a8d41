/*
 * Stores 1 in ValuationActivity.rating and passes it to updateRating; SubmitValuationClickListener
 * later sends that field as the score.
 */
package com.mitenia.activity;

import android.view.View;

class ScoreOneClickListener implements View.OnClickListener {
    final ValuationActivity activity;

    ScoreOneClickListener(ValuationActivity paramValuationActivity) {
        this.activity = paramValuationActivity;
    }

    @Override
    public void onClick(View paramView) {
        this.activity.rating = 1;
        this.activity.updateRating(this.activity.rating);
    }
}
