/*
 * Stores 2 in ValuationActivity.rating and passes it to updateRating; SubmitValuationClickListener
 * later sends that field as the score.
 */
package com.mitenia.activity;

import android.view.View;

class ScoreTwoClickListener implements View.OnClickListener {
    final ValuationActivity activity;

    ScoreTwoClickListener(ValuationActivity paramValuationActivity) {
        this.activity = paramValuationActivity;
    }

    @Override
    public void onClick(View paramView) {
        this.activity.rating = 2;
        this.activity.updateRating(this.activity.rating);
    }
}
