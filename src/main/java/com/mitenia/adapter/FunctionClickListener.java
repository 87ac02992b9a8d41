/*
 * Runs the action of one function item when its icon is clicked, choosing by the item's height
 * value: 0 opens the photo screen, 1 the camera screen, 2 the valuation screen, and 3 to 5 switch
 * ChatManager's active index and notify EventDispatcher. Any other value does nothing.
 */
package com.mitenia.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.mitenia.activity.ChatActivity;
import com.mitenia.activity.ShowCameraActivity;
import com.mitenia.activity.ShowPhotoActivity;
import com.mitenia.activity.ValuationActivity;
import com.mitenia.model.SizeInfo;
import com.mitenia.R;
import com.mitenia.track.ChatManager;
import com.mitenia.track.EventDispatcher;

/**
 * item的点击事件监听的方法
 */
class FunctionClickListener implements View.OnClickListener {
	final FunctionAdapter owner;
	private final SizeInfo item;

	FunctionClickListener(FunctionAdapter owner, SizeInfo item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onClick(View v) {

		if (item.getHeight() == 0) {

			Intent intent = new Intent(owner.context, ShowPhotoActivity.class);
			owner.context.startActivity(intent);

		} else if (item.getHeight() == 1) {
			// The camera opens only while cameraOpened is 0, and the flag is set after launch so
			// later clicks are ignored.
			if (FunctionAdapter.cameraOpened == 0) {
				Intent intent = new Intent(owner.context,
						ShowCameraActivity.class);
				owner.context.startActivity(intent);
				FunctionAdapter.cameraOpened = 1;
			}
		} else if (item.getHeight() == 2) {
			// Valuation needs ChatActivity.valuationAllowed; once valuationOpened is non-zero, a
			// toast appears on clicks 1, 4, 7 and so on, because clickCount is checked before it
			// increments.
			if (ChatActivity.valuationAllowed) {
				if (FunctionAdapter.valuationOpened == 0) {
					Intent intent = new Intent(owner.context,
							ValuationActivity.class);
					owner.context.startActivity(intent);
				} else {
					if (owner.clickCount % 3 == 0) {
						Toast.makeText(owner.context,
								R.string.xn_tt_messageplusadapter_ok,
								Toast.LENGTH_SHORT).show();
					}
					owner.clickCount++;
				}
			} else {
				Toast.makeText(owner.context,
						R.string.xn_tt_messageplusadapter_limit,
						Toast.LENGTH_SHORT).show();
			}

		} else if (item.getHeight() == 3) {
			// Heights 3, 4 and 5 map to active indexes 0, 1 and 2.
			ChatManager.getInstance().activeIndex = 0;
			EventDispatcher.getInstance().notifyListener();
		} else if (item.getHeight() == 4) {
			ChatManager.getInstance().activeIndex = 1;
			EventDispatcher.getInstance().notifyListener();
		} else if (item.getHeight() == 5) {
			ChatManager.getInstance().activeIndex = 2;
			EventDispatcher.getInstance().notifyListener();
		}

	}

}
