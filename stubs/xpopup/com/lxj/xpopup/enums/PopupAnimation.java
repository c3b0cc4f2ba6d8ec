// Stand-in for the XPopup library (com.lxj.xpopup), written for this app from its callers.
package com.lxj.xpopup.enums;

/** How a popup's content appears and goes: not at all, or scaling and fading from a corner. */
public enum PopupAnimation {
    NoAnimation, ScaleAlphaFromRightTop, ScaleAlphaFromRightBottom
}
