/*
 * Confirms the location choice by returning the activity's current city under the "city" extra
 * with RESULT_OK and closing the screen.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class LocationConfirmClickListener implements View.OnClickListener {
    final LocationActivity activity;

    LocationConfirmClickListener(LocationActivity ctx){
        activity = ctx;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("city", activity.currentCity);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
