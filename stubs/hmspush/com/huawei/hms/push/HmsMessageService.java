// Stand-in for Huawei HMS Push (com.huawei.hms.push), written for this app: the service base class.
// HmsMessaging starts the app's subclass (registered in the manifest with an intent filter for
// ACTION) with a new token; a start with a message bundle hands it to onMessageReceived.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class HmsMessageService extends Service {
    public static final String ACTION = "com.huawei.hms.push.action.MESSAGING_EVENT";
    static final String EXTRA_TOKEN = "hms.token";
    static final String EXTRA_MESSAGE = "hms.message";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String token = intent.getStringExtra(EXTRA_TOKEN);
            if (token != null) {
                onNewToken(token);
            }
            Bundle message = intent.getBundleExtra(EXTRA_MESSAGE);
            if (message != null) {
                onMessageReceived(new RemoteMessage(message));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }
}
