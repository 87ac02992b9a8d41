/*
 * Pager adapter over a fixed list of prebuilt views: each page adds its view to the ViewPager and
 * removes it on destroy, and the view itself is the page key, so isViewFromObject is an identity
 * check.
 */
package com.mitenia.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

	List<View> views = new ArrayList<View>();

	/**
	 * Keeps the caller's list; the page count follows its size.
	 */
	public ViewPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
