// Stand-in for Tencent XG/TPNS push (com.tencent.android.tpush), written for this app. Push is a
// service not rebuilt here: registering gives a token made on this device (kept across starts) to the
// callback and to the app's XGPushBaseReceiver; binding an account is kept and reported to the
// receiver; notification channels are really created.
package com.tencent.android.tpush;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XGPushManager {

    public static void registerPush(Context context, final XGIOperateCallback callback) {
        final Context app = context.getApplicationContext();
        SharedPreferences prefs = XGPushConfig.prefs(app);
        String stored = prefs.getString("token", null);
        if (stored == null) {
            stored = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", stored).apply();
        }
        final String token = stored;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onSuccess(token, 0);
            }
            app.sendBroadcast(XGPushBaseReceiver.intent(app, XGPushBaseReceiver.REGISTER, 0, token)
                    .putExtra(XGPushBaseReceiver.EXTRA_DATA, new XGPushRegisterResult()));
        });
    }

    public static void bindAccount(Context context, final String account) {
        final Context app = context.getApplicationContext();
        XGPushConfig.prefs(app).edit().putString("account", account).apply();
        new Handler(Looper.getMainLooper()).post(() -> app.sendBroadcast(
                XGPushBaseReceiver.intent(app, XGPushBaseReceiver.SET_ACCOUNT, 0, account)));
    }

    public static void createNotificationChannel(Context context, String channelId, String channelName,
            boolean enableVibration, boolean enableLights, boolean enableSound, Uri soundUri) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationChannel channel = new NotificationChannel(channelId, channelName,
                NotificationManager.IMPORTANCE_HIGH);
        channel.enableVibration(enableVibration);
        channel.enableLights(enableLights);
        if (!enableSound) {
            channel.setSound(null, null);
        } else if (soundUri != null) {
            channel.setSound(soundUri, null);
        }
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (manager != null) {
            manager.createNotificationChannel(channel);
        }
    }
}
