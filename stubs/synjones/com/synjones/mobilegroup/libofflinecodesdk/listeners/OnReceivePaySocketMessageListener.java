// Stand-in for the Synjones campus-card offline-code SDK (com.synjones.mobilegroup.libofflinecodesdk),
// written for this app: gets the messages of the pay socket.
package com.synjones.mobilegroup.libofflinecodesdk.listeners;

public interface OnReceivePaySocketMessageListener {

    void onMessage(String message);
}
