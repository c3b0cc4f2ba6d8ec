// Stand-in for the Banner library (com.xw.banner), written for this app from its callers.
package com.xw.banner.listener;

/** Told which page of the banner was tapped. */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
