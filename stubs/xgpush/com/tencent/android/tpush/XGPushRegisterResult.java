// Stand-in for Tencent XG/TPNS push (com.tencent.android.tpush), written for this app: the report of
// a registration handed to XGPushBaseReceiver (the app reads none of its fields).
package com.tencent.android.tpush;

import java.io.Serializable;

public class XGPushRegisterResult implements Serializable {
}
