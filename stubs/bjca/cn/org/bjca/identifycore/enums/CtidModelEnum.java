// Stand-in for the BJCA CTID identity SDK (cn.org.bjca.identifycore), written for this app: the
// verification mode.
package cn.org.bjca.identifycore.enums;

public enum CtidModelEnum {
    MODEL_0X42
}
