/*
 * Stand-in for com.mingle.sweetpick.ViewPagerDelegate of AndroidSweetSheet (not served by any registry):
 * lays the menu entries out in rows of numColumns cells (icon above title).
 */
package com.mingle.sweetpick;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mingle.entity.MenuEntity;

import java.util.List;

public class ViewPagerDelegate extends Delegate {
    private final int numColumns;

    public ViewPagerDelegate(int numColumns) {
        this.numColumns = Math.max(1, numColumns);
    }

    @Override
    protected View createMenuView(Context context, List<MenuEntity> menuList, final SweetSheet sheet) {
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        int iconSize = (int) (48 * density);
        // One panel holds every entry in rows, with no paging; the library's delegate spreads the
        // entries over ViewPager pages.
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setPadding(pad, pad, pad, pad);
        panel.setClickable(true);
        LinearLayout row = null;
        for (int i = 0; i < menuList.size(); i++) {
            if (i % numColumns == 0) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setWeightSum(numColumns);
                panel.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            MenuEntity entity = menuList.get(i);
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setPadding(0, pad / 2, 0, pad / 2);
            ImageView icon = new ImageView(context);
            if (entity.iconId != 0) {
                icon.setImageResource(entity.iconId);
            }
            cell.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
            TextView title = new TextView(context);
            title.setText(entity.title);
            title.setTextColor(Color.DKGRAY);
            title.setGravity(Gravity.CENTER);
            cell.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            final int position = i;
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sheet.onItemClick(position);
                }
            });
            row.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        return panel;
    }
}
