/*
 * Handles page changes on the face pager. It records the selected page in the layout and refreshes
 * the dots. When an edge page is selected, it jumps back to the nearest inner page. Because
 * currentPage is stored as the pager position minus one, inner page 1 maps to group 0 for the item
 * click listener.
 */
package com.mitenia.view;

import android.support.v4.view.ViewPager;

import com.mitenia.R;

class FaceGuardPageChangeListener implements ViewPager.OnPageChangeListener
{
    final FaceRelativeLayout layout;

    
    FaceGuardPageChangeListener(FaceRelativeLayout layout)
    {
        this.layout = layout;
    }

    
    public void onPageScrollStateChanged(int arg0)
    {
    }
    
    
    public void onPageScrolled(int position, float arg1, int arg2)
    {
    }

    
    public void onPageSelected(int pos)
    {
        // For an edge page this value is briefly -1 or one past the last group; the setCurrentItem
        // below selects an inner page again, and that fires this method once more to correct it.
        layout.currentPage = pos - 1;
        layout.updateDots(pos);
        
        // the first and last pages are edges; move back to the nearest inner page
        int size = layout.dots.size();
        // With 5 dots, position 0 moves to page 1 and restyles dot 1; position 4 moves to page 3
        // and restyles dot 3.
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
