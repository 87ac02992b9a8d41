/*
 * Copies a chat message's text as a plain-text clip labelled "text", then closes the popup the
 * button belongs to.
 */
package com.mitenia.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.mitenia.model.ChatMessage;

/**
 * The copy button of the popup: puts the message text on the clipboard and closes the popup.
 */
class CopyButtonClickListener implements View.OnClickListener {
	final ChatMessageAdapter owner;
	private final int position;
	private final Context context;
	private final PopupWindow popup;

	CopyButtonClickListener(ChatMessageAdapter owner, int position, View parent, Context context,
			PopupWindow popup) {
		this.owner = owner;
		this.position = position;
		this.context = context;
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		// The item is looked up at click time, not when the listener is made, so a position whose
		// item has changed copies the new item. The item must be a ChatMessage or the cast fails.
		ChatMessage message = (ChatMessage) owner.getItem(position);
		ClipboardManager clipboard = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("text", message.getText()));
		popup.dismiss();
	}

}
