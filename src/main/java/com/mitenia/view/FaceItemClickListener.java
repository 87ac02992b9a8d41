package com.mitenia.view;

import android.view.View;
import android.widget.AdapterView;

import com.mitenia.model.SizeInfo;

/**
 * face info item click listener.
 * 
 */
class FaceItemClickListener implements android.widget.AdapterView.OnItemClickListener
{

    final FaceRelativeLayout layout;

    
    FaceItemClickListener(FaceRelativeLayout layout)
    {
        this.layout = layout;
    }
    
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
        // Uses currentPage to pick the group, so the page change listener must keep it in step
        // with the pager; a wrong page gives the wrong item or an index exception.
        SizeInfo sizeInfo = layout.menuGroups.get(layout.currentPage).get(position);    
        // Clicks are dropped silently while no menu listener is set.
        if (layout.functionClickListener != null)
        {
            layout.functionClickListener.onMenuSelected(sizeInfo);
        }
    }
}
