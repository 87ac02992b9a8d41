/*
 * Adapter that shows one emoji image per StatusInfo, using each item's status value as the
 * drawable id and its message as the emoji text. A cell is drawn as the delete icon, as an empty
 * slot, or as an emoji whose image view is tagged with its StatusInfo.
 */
package com.mitenia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mitenia.model.StatusInfo;
import com.mitenia.R;

import java.util.List;

public class EmojiAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<StatusInfo> items;
	/**
	 * The size is captured once in the constructor; later changes to the list don't change
	 * getCount.
	 */
	private int count = 0;

	public EmojiAdapter(Context context, List<StatusInfo> items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		count = items.size();
	}

	public int getCount() {
		return count;
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		StatusInfo theme = items.get(position);
		ViewHolder holder = null;
		// Reuses recycled cells through the ViewHolder stored as the view tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.xn_item_emoji,
					null);
			holder.faceView = (ImageView) convertView
					.findViewById(R.id.item_iv_face);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The delete icon is matched by its drawable id; an item with empty message text shows a
		// blank cell.
		if (theme.getStatus() == R.drawable.face_del_icon) {
			convertView.setBackgroundDrawable(null);
			holder.faceView.setImageResource(theme.getStatus());

		} else if (TextUtils.isEmpty(theme.getMessage())) {
			convertView.setBackgroundDrawable(null);
			holder.faceView.setImageDrawable(null);

		} else {
			holder.faceView.setTag(theme);
			holder.faceView.setImageResource(theme.getStatus());
		}
		return convertView;
	}

	class ViewHolder {
		public ImageView faceView;
	}

}
