// Stand-in for the carrier one-click login SDK (com.sdk.base), written for this app: keeps the app's
// id and key; requests fail until init has been called.
package com.sdk.base.module.manager;

import android.content.Context;

public class SDKManager {
    private static String appId;
    private static String appKey;

    public static void init(Context context, String id, String key) {
        appId = id;
        appKey = key;
    }

    public static boolean isInitialised() {
        return appId != null && appKey != null;
    }
}
