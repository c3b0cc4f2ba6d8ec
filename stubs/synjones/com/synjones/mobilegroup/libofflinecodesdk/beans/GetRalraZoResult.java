// Stand-in for the Synjones campus-card offline-code SDK (com.synjones.mobilegroup.libofflinecodesdk),
// written for this app: a pay code result.
package com.synjones.mobilegroup.libofflinecodesdk.beans;

public class GetRalraZoResult {
    public String ralraZo;
}
