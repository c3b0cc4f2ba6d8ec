// Stand-in for the BJCA CTID identity SDK (cn.org.bjca.identifycore), written for this app: the
// answer of a verification.
package cn.org.bjca.identifycore.callback;

import android.content.Context;

import cn.org.bjca.identifycore.params.CtidReturnParams;

public abstract class IdentifyCallBack {
    protected final Context context;

    public IdentifyCallBack(Context context) {
        this.context = context;
    }

    /** Before the verification screen shows. */
    public abstract void onPreExecute();

    public abstract void onIdentifyCallBack(CtidReturnParams result);
}
