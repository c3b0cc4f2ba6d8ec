/*
 * Reacts to callbacks from the push SDK; most callbacks are empty, while shown notifications and
 * text messages become actions inside the app. A shown notification, or a text message titled
 * "refresh", sends a local MSG_TODO_CHANGED broadcast so that listeners in this process can reload
 * their to-do data. A text message whose custom content parses as a content bean of type "alert"
 * goes to PushManager.showAlert, unless its expiry time has already passed.
 */
package edu.selnotro.infoplus.taskcenter.receive;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonSyntaxException;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import edu.selnotro.infoplus.taskcenter.net.entity.MessageResponse;
import edu.selnotro.infoplus.taskcenter.push.PushManager;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.infoplus.taskcenter.util.TimeUtils;

import java.util.ArrayList;

public class PushMessageReceiver extends XGPushBaseReceiver {

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult xgPushRegisterResult) {
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
    }

    @Override
    public void onSetAccountResult(Context context, int errorCode, String account) {
    }

    @Override
    public void onDeleteAccountResult(Context context, int errorCode, String account) {
    }

    @Override
    public void onSetAttributeResult(Context context, int errorCode, String attribute) {
    }

    @Override
    public void onQueryTagsResult(Context context, int errorCode, String tags, String operateName) {
    }

    @Override
    public void onDeleteAttributeResult(Context context, int errorCode, String attribute) {
    }

    @Override
    public void onNotificationShowedResult(Context context, XGPushShowedResult result) {
        // Any notification the SDK displays means the to-do data may have changed. The intent goes
        // through LocalBroadcastManager, so only receivers registered in this process get it.
        Intent intent = new Intent();
        intent.setAction("MSG_TODO_CHANGED");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onNotificationClickedResult(Context context, XGPushClickedResult result) {
    }

    @Override
    public void onTextMessage(final Context context, XGPushTextMessage message) {
        // 如果是一般消息
        if (!TextUtils.isEmpty(message.getTitle())) {
            // Only the exact title "refresh" triggers the broadcast. The custom-content check
            // below runs independently, so one message can do both.
            if ("refresh".equals(message.getTitle())) {
                Intent intent = new Intent();
                intent.setAction("MSG_TODO_CHANGED");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }
        if (!TextUtils.isEmpty(message.getCustomContent())) {
            try {
                // The custom content is read as one content bean in JSON. Malformed JSON lands in
                // the catch below, and the message is dropped.
                MessageResponse.EntityBean.ContentBean content = Global.gson.fromJson(message.getCustomContent(), MessageResponse.EntityBean.ContentBean.class);
                if ("alert".equals(content.getType())) {
                    // A missing expiry means the alert is always shown. Otherwise it is shown only
                    // while the parsed expiry is later than now, so an expiry one minute in the
                    // past is skipped.
                    if (content.getExpireTime() == null || TimeUtils.string2Millis(content.getExpireTime()) > System.currentTimeMillis()) {
                        // showAlert takes a list, so the single alert is wrapped in a one-element
                        // list.
                        ArrayList<MessageResponse.EntityBean.ContentBean> msgs = new ArrayList<>();
                        msgs.add(content);
                        PushManager.showAlert(msgs);
                    }

                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }


        }
    }
}
