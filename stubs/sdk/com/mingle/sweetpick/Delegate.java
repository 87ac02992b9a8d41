/*
 * Stand-in for com.mingle.sweetpick.Delegate of AndroidSweetSheet (not served by any registry):
 * builds the menu panel of a SweetSheet.
 */
package com.mingle.sweetpick;

import android.content.Context;
import android.view.View;

import com.mingle.entity.MenuEntity;

import java.util.List;

public abstract class Delegate {
    /** Builds the panel for the entries; a click on entry i calls sheet.onItemClick(i). */
    protected abstract View createMenuView(Context context, List<MenuEntity> menuList, SweetSheet sheet);
}
