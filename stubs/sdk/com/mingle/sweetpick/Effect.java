/*
 * Stand-in for com.mingle.sweetpick.Effect of AndroidSweetSheet (not served by any registry):
 * how the content behind an open SweetSheet is covered.
 */
package com.mingle.sweetpick;

public abstract class Effect {
    /** The colour laid over the content behind the sheet. */
    public abstract int getOverlayColor();
}
