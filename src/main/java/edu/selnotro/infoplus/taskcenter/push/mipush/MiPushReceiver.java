package edu.selnotro.infoplus.taskcenter.push.mipush;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import edu.selnotro.infoplus.taskcenter.net.task.TaskCallback;
import edu.selnotro.infoplus.taskcenter.net.task.impl.UpdatePushInfoTask;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.infoplus.taskcenter.util.Preferences;
import edu.selnotro.infoplus.taskcenter.util.RomUtil;
import edu.selnotro.json.Response;

import java.util.List;

public class MiPushReceiver extends PushMessageReceiver {

    /**
     * Set from the first command argument on a successful registration; nothing else in this class
     * reads it.
     */
    private String mRegId;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        super.onReceivePassThroughMessage(context, message);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        // A null message is ignored; getExtra() is then read without a null check.
        if (message == null){
            return;
        }
        if ("todo".equals(message.getExtra().get("action_type"))){

            // Sent with LocalBroadcastManager, so only receivers registered inside this app
            // process get MSG_SWITCH_TODO.
            Intent intent = new Intent();
            // 绑定指定的Action
            intent.setAction("MSG_SWITCH_TODO");
            //发送广播
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        super.onNotificationMessageArrived(context, message);
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Guards against null or short argument lists. Example: arguments ["abc"] give cmdArg1
        // "abc" and cmdArg2 null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);

        // Only the register command is handled; other commands and nonzero result codes do
        // nothing.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                // Every alias other than the current account is removed, so pushes sent to an
                // earlier account's alias stop reaching this device.
                List<String> allAlas = MiPushClient.getAllAlias(context.getApplicationContext());
                for (String item:allAlas) {
                    if (!Global.getUserAccount().equals(item)) {
                        MiPushClient.unsetAlias(context.getApplicationContext(), item, null);
                    }
                }
                // Set after the cleanup so the current account is the alias left on the device.
                MiPushClient.setAlias(context.getApplicationContext(),
                        Global.getUserAccount(),null);
                String enableString = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(Preferences.PUSH.getKey(), true) ? "Y":"N";
                String enableDetailString =
                        PreferenceManager.getDefaultSharedPreferences(context).getBoolean(Preferences.PUSH_DETAIL.getKey(),
                                true) ? "Y":"N";
                // The account is passed where the other services pass a push token, matching the
                // alias set above; the response and any error are ignored.
                new UpdatePushInfoTask(Global.getUserAccount(), Global.getUserAccount(), enableString, enableDetailString,
                        RomUtil.getBrand(),
                        Build.BRAND + "_" + Build.MODEL + "," + Build.VERSION.SDK_INT + "_" + Build.VERSION.RELEASE + "," + Build.DISPLAY)
                        .execute(new TaskCallback<Response>() {
                            @Override
                            public void deliverResponse(Response response) {

                            }

                            @Override
                            public void deliverError(VolleyError error) {

                            }
                        });
            }
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        // Command results are passed to the superclass unchanged; registration is handled in
        // onReceiveRegisterResult.
        super.onCommandResult(context,message);
    }
}
