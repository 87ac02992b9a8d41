/*
 * Builds an explicit Intent from the clicked view's own Context and starts LeaveMsgActivity with
 * it on every click.
 */
package com.mitenia.activity;

import android.content.Intent;
import android.view.View;

/*
 * 留言点击监听：打开留言界面LeaveMsgActivity
 */
class LeaveMsgClickListener implements View.OnClickListener{

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(v.getContext(), LeaveMsgActivity.class);
		v.getContext().startActivity(intent);
	}

}
