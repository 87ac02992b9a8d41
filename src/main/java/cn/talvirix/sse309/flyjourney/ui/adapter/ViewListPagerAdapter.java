/*
 * Pages through a fixed list of ready-made views, adding each to the pager when it is needed and
 * removing it when it is dropped. instantiateItem returns the view itself as the page key, so
 * isViewFromObject only compares identity. The same View objects are reused, so a view must be
 * removed before it can be added again.
 */
package cn.talvirix.sse309.flyjourney.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewListPagerAdapter extends PagerAdapter {
    private ArrayList<View> views;
    public ViewListPagerAdapter(ArrayList<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewGroup) container).removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position), 0);
        return views.get(position);
    }
}
