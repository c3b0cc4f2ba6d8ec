// Stand-in for the Synjones campus-card offline-code SDK (com.synjones.mobilegroup.libofflinecodesdk),
// written for this app: the answer of RalraZoPayController.init.
package com.synjones.mobilegroup.libofflinecodesdk.listeners;

public interface OffInitListener {

    void onInitSuccess();

    void onInitFailure(String message);
}
