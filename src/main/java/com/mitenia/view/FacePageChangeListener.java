/*
 * Listens for page changes on the face pager. The selected position minus one becomes currentPage,
 * the shared index into menuGroups, and the dots are updated. Selecting the first or last page,
 * which are edge pages, moves the pager to the adjacent inner page.
 */
package com.mitenia.view;

import android.support.v4.view.ViewPager;

import com.mitenia.R;

/**
 * face info view pager page change listener.
 * 
 */
class FacePageChangeListener implements ViewPager.OnPageChangeListener
{

    final FaceRelativeLayout layout;

    FacePageChangeListener(FaceRelativeLayout layout)
    {
        this.layout = layout;
    }


    public void onPageScrollStateChanged(int pos)
    {
    }

    
    public void onPageScrolled(int pos, float arg1, int arg2)
    {
    }
    

    public void onPageSelected(int pos)
    {
        // Position 0 gives -1 here, but the redirect below causes a second onPageSelected for page
        // 1, which sets it to 0.
        layout.currentPage = pos - 1;
        layout.updateDots(pos);
        
        // the first and last pages are edges; move back to the nearest inner page
        int size = layout.dots.size();
        // dots.size() - 1 is taken as the last pager index. For example, with 6 dots, position 5
        // redirects to 4 and dot 4 gets d2.
        if (pos == size - 1 || pos == 0)
        {
            if (pos == 0)
            {
                layout.viewPager.setCurrentItem(pos + 1);
                layout.dots.get(1).setBackgroundResource(R.drawable.d1);
            }
            else
            {
                layout.viewPager.setCurrentItem(pos - 1);
                layout.dots.get(pos - 1).setBackgroundResource(R.drawable.d2);
            }
        }
    }
}
