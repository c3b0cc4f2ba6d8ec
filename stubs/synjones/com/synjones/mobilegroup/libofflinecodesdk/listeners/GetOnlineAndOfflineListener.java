// Stand-in for the Synjones campus-card offline-code SDK (com.synjones.mobilegroup.libofflinecodesdk),
// written for this app: the answer of RalraZoPayController.getOnlineAndRalraZo (the pay code's text).
package com.synjones.mobilegroup.libofflinecodesdk.listeners;

public interface GetOnlineAndOfflineListener {

    void onGetOnlineAndOfflineSuccess(String code);

    void onGetOnlineAndOfflineFailure(String message);
}
