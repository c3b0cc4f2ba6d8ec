// Stand-in for the BJCA CTID identity SDK (cn.org.bjca.identifycore), written for this app: what the
// module is used for.
package cn.org.bjca.identifycore.enums;

public enum CtidActionType {
    AUTH_ACTION
}
