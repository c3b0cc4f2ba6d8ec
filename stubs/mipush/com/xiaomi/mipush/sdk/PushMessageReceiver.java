// Stand-in for Xiaomi MiPush (com.xiaomi.mipush.sdk), written for this app: the receiver base class.
// MiPushClient sends it the broadcast ACTION restricted to the app's package (the manifest must
// register the subclass with an intent filter for it); each one goes to the matching callback.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.xiaomi.mipush.sdk.action.RECEIVE_MESSAGE";
    static final String EXTRA_KIND = "mipush.kind";
    static final String EXTRA_MESSAGE = "mipush.message";
    static final String KIND_COMMAND = "command";
    static final String KIND_PASS_THROUGH = "pass_through";
    static final String KIND_ARRIVED = "arrived";
    static final String KIND_CLICKED = "clicked";

    @Override
    public void onReceive(Context context, Intent intent) {
        String kind = intent.getStringExtra(EXTRA_KIND);
        if (KIND_COMMAND.equals(kind)) {
            MiPushCommandMessage message = (MiPushCommandMessage) intent.getSerializableExtra(EXTRA_MESSAGE);
            if (MiPushClient.COMMAND_REGISTER.equals(message.getCommand())) {
                onReceiveRegisterResult(context, message);
            } else {
                onCommandResult(context, message);
            }
        } else if (KIND_PASS_THROUGH.equals(kind)) {
            onReceivePassThroughMessage(context, (MiPushMessage) intent.getSerializableExtra(EXTRA_MESSAGE));
        } else if (KIND_ARRIVED.equals(kind)) {
            onNotificationMessageArrived(context, (MiPushMessage) intent.getSerializableExtra(EXTRA_MESSAGE));
        } else if (KIND_CLICKED.equals(kind)) {
            onNotificationMessageClicked(context, (MiPushMessage) intent.getSerializableExtra(EXTRA_MESSAGE));
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }
}
