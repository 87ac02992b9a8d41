package cn.talvirix.sse309.flyjourney.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Class used to generate tab pager
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    // Fragments
    private List<Fragment> fragments;
    // Titles of each tab
    private List<String> titles;

    /**
     * Constructor for the adapter
     * @param fm
     *          Fragment manager to manage fragments
     * @param fragments
     *          Fragments to display
     * @param titles
     *          Titles of each tab
     */
    public TabPagerAdapter(FragmentManager fm,
                           List<Fragment> fragments,
                           List<String> titles) {
        // The adapter keeps these lists without copying them, so later changes to them show up on
        // the next call to the pager.
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    /**
     * The position comes from the pager and must be below the fragment count.
     */
    @Override
    public Fragment getItem(int position) {
        // Get Fragment by position
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // Get number of Fragments to display
        return fragments.size();
    }

    /**
     * Titles are looked up by the same position as fragments, so the titles list needs at least as
     * many entries as fragments.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // Get title for particular tab
        return titles.get(position);
    }

}
