// Stand-in for the XPopup library (com.lxj.xpopup), written for this app from its callers.
package com.lxj.xpopup.enums;

/** Which side of the anchor an attached popup shows on. */
public enum PopupPosition {
    Top, Bottom
}
