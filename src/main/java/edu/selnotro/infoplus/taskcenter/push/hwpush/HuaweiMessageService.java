package edu.selnotro.infoplus.taskcenter.push.hwpush;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import edu.selnotro.infoplus.taskcenter.net.task.TaskCallback;
import edu.selnotro.infoplus.taskcenter.net.task.impl.UpdatePushInfoTask;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.infoplus.taskcenter.util.Preferences;
import edu.selnotro.json.Response;

public class HuaweiMessageService extends HmsMessageService {


    @Override
    public void onMessageReceived(RemoteMessage message) {
    }

    /**
     * Reports a newly issued token to the server and creates the notification channel.
     */
    @Override
    public void onNewToken(String token) {
        // A null or empty token reports nothing, and the channel is not created either.
        if (!TextUtils.isEmpty(token)) {
            // Both preferences default to true when unset, giving "Y".
            String enableString = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean(Preferences.PUSH.getKey(), true) ? "Y":"N";
            String enableDetailString =
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean(Preferences.PUSH_DETAIL.getKey(),
                            true) ? "Y":"N";
            // The brand field is the fixed value "huawei" here, not RomUtil; the response and any
            // error are ignored.
            new UpdatePushInfoTask(Global.getUserAccount(), token, enableString, enableDetailString, "huawei",
                    Build.BRAND + "_" + Build.MODEL + "," + Build.VERSION.SDK_INT + "_" + Build.VERSION.RELEASE + "," + Build.DISPLAY)
                    .execute(new TaskCallback<Response>() {
                        @Override
                        public void deliverResponse(Response response) {

                        }

                        @Override
                        public void deliverError(VolleyError error) {

                        }
                    });
            // The channel is created only after a valid token has arrived, not when the service
            // starts.
            createNotificationChannel();
        }
    }

    private void createNotificationChannel() {
        // Notification channels exist only from API 26; on older versions nothing is created and
        // notifications need no channel.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("todo",
                    "待办通知", NotificationManager.IMPORTANCE_HIGH);
            // A null manager skips creation without failing.
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }
}
