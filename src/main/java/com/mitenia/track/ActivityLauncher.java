/*
 * Starts an activity when a dispatch event arrives. It takes the class at the owner's current
 * activeIndex from the supplied list and passes the user id as the "userid" extra.
 */
package com.mitenia.track;

import android.content.Context;
import android.content.Intent;

import java.util.List;

class ActivityLauncher implements EventDispatcher.ResultListener {

	final ChatManager owner;
	private final List activities;
	private final Context context;
	private final String userId;

	ActivityLauncher(ChatManager chatManager, List listeners, Context context, String userId) {
		owner = chatManager;
		activities = listeners;
		this.context = context;
		this.userId = userId;
	}

	@Override
	public void onResult(Object obj) {
		try {
			// An index past the end of the list or a null entry starts nothing, and any exception
			// thrown while starting is swallowed.
			if (owner.activeIndex < activities.size() && activities.get(owner.activeIndex) != null) {
				Intent intent = new Intent(context, (Class) activities.get(owner.activeIndex));
				intent.addFlags(268435456);
				intent.putExtra("userid", userId);
				context.startActivity(intent);
			}
		} catch (Exception e) {
		}
	}
}
