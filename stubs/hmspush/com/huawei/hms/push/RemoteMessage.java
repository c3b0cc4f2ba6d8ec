// Stand-in for Huawei HMS Push (com.huawei.hms.push), written for this app: a data message (the app
// reads none of its fields).
package com.huawei.hms.push;

import android.os.Bundle;

public class RemoteMessage {
    private final Bundle data;

    public RemoteMessage(Bundle data) {
        this.data = data;
    }
}
