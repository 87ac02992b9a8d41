/*
 * Stand-in for com.mingle.entity.MenuEntity of AndroidSweetSheet (not served by any registry):
 * one entry of a SweetSheet menu, an icon resource and a title.
 */
package com.mingle.entity;

public class MenuEntity {
    public int iconId;
    public CharSequence title;
}
