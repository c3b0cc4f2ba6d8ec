// Stand-in for the Synjones campus-card offline-code SDK (com.synjones.mobilegroup.libofflinecodesdk),
// written for this app: the thread a subscriber method runs on.
package com.synjones.mobilegroup.libofflinecodesdk.utils.eventbus;

public enum EBThreadMode {
    Main
}
