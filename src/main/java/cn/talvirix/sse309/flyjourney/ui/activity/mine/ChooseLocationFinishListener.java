/*
 * Clicking the attached view finishes the ChooseLocationActivity given at construction, leaving
 * the location picker.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.view.View;

class ChooseLocationFinishListener implements View.OnClickListener {
    final ChooseLocationActivity outer;

    ChooseLocationFinishListener(ChooseLocationActivity outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View view) {
        outer.finish();
    }
}
