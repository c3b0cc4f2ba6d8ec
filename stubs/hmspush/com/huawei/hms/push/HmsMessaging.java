// Stand-in for Huawei HMS Push (com.huawei.hms.push), written for this app. Push is a service not
// rebuilt here: turning automatic initialisation on gives a token made on this device (kept across
// starts) to the app's HmsMessageService, as the real service hands a new token.
package com.huawei.hms.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import java.util.List;
import java.util.UUID;

public class HmsMessaging {
    private final Context context;

    private HmsMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging(context);
    }

    public void setAutoInitEnabled(boolean enable) {
        SharedPreferences prefs = context.getSharedPreferences("hmspush_standin", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("auto_init", enable).apply();
        if (!enable) {
            return;
        }
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        Intent intent = new Intent(HmsMessageService.ACTION).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        for (ResolveInfo info : services) {
            context.startService(new Intent(intent).setComponent(
                    new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name))
                    .putExtra(HmsMessageService.EXTRA_TOKEN, token));
        }
    }
}
