// Stand-in for the carrier one-click login SDK (com.sdk.base), written for this app: drops the access
// code kept from the last request.
package com.sdk.base.api;

import android.content.Context;

public class ToolUtils {

    public static void clearCache(Context context) {
        context.getApplicationContext().getSharedPreferences("onelogin_standin", Context.MODE_PRIVATE)
                .edit().clear().apply();
    }
}
