// Stand-in for Tencent XG/TPNS push (com.tencent.android.tpush), written for this app: the answer to
// an operation such as registerPush (data: the device token).
package com.tencent.android.tpush;

public interface XGIOperateCallback {

    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
