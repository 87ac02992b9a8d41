/*
 * Stand-in for com.mingle.sweetpick.SweetSheet of AndroidSweetSheet (not served by any registry):
 * a menu sheet shown at the bottom of a parent ViewGroup (a FrameLayout or RelativeLayout) over a covered
 * background; a tap on the background closes it, a tap on an entry reports it to the item listener and closes the
 * sheet when the listener returns true.
 */
package com.mingle.sweetpick;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mingle.entity.MenuEntity;

import java.util.ArrayList;
import java.util.List;

public class SweetSheet {

    public interface OnMenuItemClickListener {
        /** Returns true to close the sheet. */
        boolean onItemClick(int position, MenuEntity menuEntity);
    }

    private final ViewGroup parent;
    private final List<MenuEntity> menuList = new ArrayList<MenuEntity>();
    private Delegate delegate = new ViewPagerDelegate(4);
    private Effect effect;
    private OnMenuItemClickListener onMenuItemClickListener;
    private FrameLayout sheetView;

    public SweetSheet(ViewGroup parent) {
        this.parent = parent;
    }

    public void setMenuList(List<MenuEntity> list) {
        menuList.clear();
        if (list != null) {
            menuList.addAll(list);
        }
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void setBackgroundEffect(Effect effect) {
        this.effect = effect;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    public boolean isShow() {
        return sheetView != null;
    }

    public void show() {
        if (isShow()) {
            return;
        }
        // The overlay and panel appear at once here; the library's sheet slides in and out with an
        // animation.
        FrameLayout overlay = new FrameLayout(parent.getContext());
        overlay.setBackgroundColor(effect != null ? effect.getOverlayColor() : Color.TRANSPARENT);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        View menu = delegate.createMenuView(parent.getContext(), new ArrayList<MenuEntity>(menuList), this);
        overlay.addView(menu, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        parent.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        sheetView = overlay;
    }

    public void dismiss() {
        if (sheetView != null) {
            parent.removeView(sheetView);
            sheetView = null;
        }
    }

    public void toggle() {
        if (isShow()) {
            dismiss();
        } else {
            show();
        }
    }

    /** Called by the delegate's panel when entry position is tapped. */
    void onItemClick(int position) {
        if (onMenuItemClickListener != null
                && onMenuItemClickListener.onItemClick(position, menuList.get(position))) {
            dismiss();
        }
    }
}
