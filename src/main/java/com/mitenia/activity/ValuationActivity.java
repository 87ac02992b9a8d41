/*
 * Satisfaction rating screen with five choices, from 5 in the top row down to 1. onCreate loads
 * the "posted" text into a static field. initViews then finds each row's icon, label and layout
 * plus the cancel and confirm buttons, paints the current rating and attaches one click listener
 * per row and per button. updateRating marks the row whose score equals its argument and resets
 * the other four, so at most one row looks selected.
 */
package com.mitenia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitenia.R;

public class ValuationActivity extends Activity {
	/**
	 * Static and shared by all instances; null until the first onCreate sets it from a string
	 * resource, then reloaded on each creation.
	 */
	public static String postedText = null;
	RelativeLayout rootLayout;
	ImageView vgoodImage;
	TextView vgoodText;
	ImageView goodImage;
	TextView goodText;
	ImageView ordinaryImage;
	TextView ordinaryText;
	ImageView displeasureImage;
	TextView displeasureText;
	ImageView ungoodImage;
	TextView ungoodText;
	TextView cancelView;
	TextView confirmView;

	RelativeLayout vgoodLayout;
	RelativeLayout goodLayout;
	RelativeLayout ordinaryLayout;
	RelativeLayout displeasureLayout;
	RelativeLayout ungoodLayout;

	/**
	 * Score shown as selected when the screen opens; the default 5 highlights the top row.
	 */
	int rating = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xn_activity_valuationpage);
		postedText = getResources().getString(R.string.xn_xnsendmsg_posted);
		initViews();

	}

	
	/**
	 * Must run after setContentView, since findViewById looks in the inflated layout. Every view
	 * must be found before updateRating and bindListeners touch it.
	 */
	public void initViews() {
		vgoodImage = (ImageView) findViewById(R.id.item_vgood);
		vgoodText = (TextView) findViewById(R.id.sdk_item_vgood);
		goodImage = (ImageView) findViewById(R.id.item_good);
		goodText = (TextView) findViewById(R.id.sdk_item_good);
		ordinaryImage = (ImageView) findViewById(R.id.item_ordinary);
		ordinaryText = (TextView) findViewById(R.id.sdk_item_ordinary);
		displeasureImage = (ImageView) findViewById(R.id.item_displeasure);
		displeasureText = (TextView) findViewById(R.id.sdk_item_displeasure);
		ungoodImage = (ImageView) findViewById(R.id.item_ungood);
		ungoodText = (TextView) findViewById(R.id.sdk_item_ungood);

		cancelView = (TextView) findViewById(R.id.sdk_cancel);
		confirmView = (TextView) findViewById(R.id.sdk_define);

		vgoodLayout = (RelativeLayout) findViewById(R.id.re_vgood);
		goodLayout = (RelativeLayout) findViewById(R.id.re_good);
		ordinaryLayout = (RelativeLayout) findViewById(R.id.re_ordinary);
		displeasureLayout = (RelativeLayout) findViewById(R.id.re_displeasure);
		ungoodLayout = (RelativeLayout) findViewById(R.id.re_ungood);

		updateRating(rating);
		bindListeners();
	}

	/**
	 * Each row listener is built with this activity, and the score in its class name matches its
	 * row: five for the top row down to one for the bottom.
	 */
	private void bindListeners() {
		vgoodLayout.setOnClickListener(new ScoreFiveClickListener(this));
		// 设置点击监听 满意

		goodLayout.setOnClickListener(new ScoreFourClickListener(this));
		// 设置点击监听 基本满意

		ordinaryLayout.setOnClickListener(new ScoreThreeClickListener(this));
		// 设置点击监听 一般

		displeasureLayout.setOnClickListener(new ScoreTwoClickListener(this));
		// 设置点击监听 不太满意

		ungoodLayout.setOnClickListener(new ScoreOneClickListener(this));
		// 设置点击监听 不满意

		cancelView.setOnClickListener(new CloseValuationClickListener(this));
		// 设置点击监听 关闭评价

		confirmView.setOnClickListener(new SubmitValuationClickListener(this));
		// 设置点击监听 提交评价
	}
	
	
	/**
	 * Each of the five rows is tested on its own. The row whose score equals rating gets the
	 * selected icon and colour, and every other row gets the unselected pair. For rating 3 only
	 * the middle row is selected; a value outside 1 to 5, such as 0, leaves all five unselected.
	 */
	protected void updateRating(int rating) {
		if (rating == 5) {
			vgoodImage
					.setImageResource(R.drawable.sdk_pj_item_select);
			vgoodText.setTextColor(getResources().getColor(R.color.xn_sdk_val_selected));
		} else {
			vgoodImage.setImageResource(R.drawable.sdk_pj_item_un);
			vgoodText.setTextColor(getResources().getColor(R.color.xn_sdk_val_unselected));
		}

		if (rating == 4) {
			goodImage.setImageResource(R.drawable.sdk_pj_item_select);
			goodText.setTextColor(getResources().getColor(R.color.xn_sdk_val_selected));
		} else {
			goodImage.setImageResource(R.drawable.sdk_pj_item_un);
			goodText.setTextColor(getResources().getColor(R.color.xn_sdk_val_unselected));
		}

		if (rating == 3) {
			ordinaryImage
					.setImageResource(R.drawable.sdk_pj_item_select);
			ordinaryText.setTextColor(getResources().getColor(R.color.xn_sdk_val_selected));
		} else {
			ordinaryImage.setImageResource(R.drawable.sdk_pj_item_un);
			ordinaryText.setTextColor(getResources().getColor(R.color.xn_sdk_val_unselected));
		}

		if (rating == 2) {
			displeasureImage
					.setImageResource(R.drawable.sdk_pj_item_select);
			displeasureText.setTextColor(getResources().getColor(R.color.xn_sdk_val_selected));
		} else {
			displeasureImage
					.setImageResource(R.drawable.sdk_pj_item_un);
			displeasureText.setTextColor(getResources().getColor(R.color.xn_sdk_val_unselected));
		}

		if (rating == 1) {
			ungoodImage.setImageResource(R.drawable.sdk_pj_item_select);
			ungoodText.setTextColor(getResources().getColor(R.color.xn_sdk_val_selected));
		} else {
			ungoodImage.setImageResource(R.drawable.sdk_pj_item_un);
			ungoodText.setTextColor(getResources().getColor(R.color.xn_sdk_val_unselected));
		}
	}

}
