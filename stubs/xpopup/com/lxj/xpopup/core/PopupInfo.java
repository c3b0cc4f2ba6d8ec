// Stand-in for the XPopup library (com.lxj.xpopup), written for this app from its callers.
package com.lxj.xpopup.core;

import android.graphics.PointF;
import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.XPopupCallback;

/**
 * The settings XPopup.Builder gathers for one popup. isViewMode, enableDrag and moveUpToKeyboard
 * are kept but change nothing here: this stand-in always shows in the activity's own view tree and
 * neither drags nor follows the keyboard.
 */
public class PopupInfo {
    public boolean hasShadowBg = true;
    public boolean isViewMode;
    public PopupPosition popupPosition;
    public PopupAnimation popupAnimation;
    public int popupWidth;
    public int offsetX;
    public int offsetY;
    public boolean isCenterHorizontal;
    public boolean dismissOnBackPressed = true;
    public boolean dismissOnTouchOutside = true;
    public boolean isDestroyOnDismiss;
    public boolean enableDrag = true;
    public boolean moveUpToKeyboard = true;
    public boolean autoOpenSoftInput;
    public boolean autoFocusEditText = true;
    public boolean isRequestFocus = true;
    public boolean isClickThrough;
    public boolean isTouchThrough;
    public XPopupCallback xPopupCallback;
    public View atView;
    public PointF touchPoint;
}
