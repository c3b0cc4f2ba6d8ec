// Stand-in for the XPopup library (com.lxj.xpopup), written for this app from its callers.
package com.lxj.xpopup.interfaces;

/** Told which row of a bottom list was tapped. */
public interface OnSelectListener {
    void onSelect(int position, String text);
}
