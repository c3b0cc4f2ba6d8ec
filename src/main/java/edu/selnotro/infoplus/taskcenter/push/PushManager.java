/*
 * Registers the device with the XG push service and queues unread "alert" messages, which the
 * application object shows as a popup, one batch at a time. Alerts reach the queue from
 * refreshUnreadMsg, which fetches messages and keeps unexpired alerts, or from the public
 * showAlert, which merges alerts supplied by the caller. The private showAlert drains the queue.
 * Three static fields hold the shared state: the queue, the list of ids already shown, and a flag
 * that closes after each batch is shown. setCanShowAlert must be called before the next batch can
 * appear.
 */
package edu.selnotro.infoplus.taskcenter.push;

import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;

import cn.com.belbenor.base.BaseApp;

import com.android.volley.VolleyError;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import edu.selnotro.infoplus.taskcenter.app.TaskCenter;
import edu.selnotro.infoplus.taskcenter.net.entity.MessageResponse;
import edu.selnotro.infoplus.taskcenter.net.task.TaskCallback;
import edu.selnotro.infoplus.taskcenter.net.task.impl.GetMessageTask;
import edu.selnotro.infoplus.taskcenter.net.task.impl.UpdatePushInfoTask;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.infoplus.taskcenter.util.Preferences;
import edu.selnotro.infoplus.taskcenter.util.RomUtil;
import edu.selnotro.infoplus.taskcenter.util.TimeUtils;
import edu.selnotro.json.Response;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PushManager {
    /**
     * Kept so the next refresh can cancel the previous request before starting another.
     */
    private static GetMessageTask getMessageTask;
    /**
     * Alerts waiting to be shown; it is emptied each time a batch is handed to the application.
     */
    private static ArrayList<MessageResponse.EntityBean.ContentBean> unReadAlertList = new ArrayList<>();

    /**
     * Notification ids already shown; entries are only added, so a queued alert with one of these
     * ids is dropped before any later batch.
     */
    private static ArrayList<String> sendedMsgList = new ArrayList<>();

    /**
     * Closed by the private showAlert after it hands over a batch, reopened only by
     * setCanShowAlert; while closed, alerts only accumulate.
     */
    private static boolean canShowAlert = true;


    /**
     * Configuration calls come before registerPush so they are in place for this registration.
     */
    public static void register(Context context) {
        XGPushConfig.enableDebug(context, false);
        XGPushConfig.setMiPushAppId(context, "YOUR_MIPUSH_APP_ID");
        XGPushConfig.setMiPushAppKey(context, "YOUR_MIPUSH_APP_KEY");
        XGPushConfig.setOppoPushAppId(context, "YOUR_OPPO_PUSH_APP_ID");
        XGPushConfig.setOppoPushAppKey(context, "YOUR_OPPO_PUSH_APP_KEY");
        XGPushConfig.setMzPushAppId(context, "YOUR_MZ_PUSH_APP_ID");
        XGPushConfig.setMzPushAppKey(context, "YOUR_MZ_PUSH_APP_KEY");
        XGPushConfig.enableOtherPush(context, true);
        XGPushConfig.enablePullUpOtherApp(context, false);
        XGPushManager.registerPush(context, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int i) {
                // Both settings default to true, so a user who never changed them reports "Y".
                String enableString = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(Preferences.PUSH.getKey(), true) ? "Y":"N";
                String enableDetailString =
                        PreferenceManager.getDefaultSharedPreferences(context).getBoolean(Preferences.PUSH_DETAIL.getKey(),
                                true) ? "Y":"N";
                // Reports the push token from data.toString() with the account, both flags, ROM
                // brand and a device string built as BRAND_MODEL,SDK_RELEASE,DISPLAY; the response
                // and any error are ignored.
                new UpdatePushInfoTask(Global.getUserAccount(), data.toString(), enableString, enableDetailString,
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

            @Override
            public void onFail(Object data, int i, String s) {
            }
        });
        // Runs right after registerPush is issued, without waiting for its success callback.
        XGPushManager.bindAccount(context, Global.getUserAccount());

        // 创建 NotificationChannel
        XGPushManager.createNotificationChannel(context,
                "system", "系统通知", true,
                true, true, null);
        XGPushManager.createNotificationChannel(context,
                "service", "服务通知", true,
                true, true, null);
        XGPushManager.createNotificationChannel(context,
                "todo", "事务通知", true,
                true, true, null);
    }

    public static void refreshUnreadMsg(){
        if (getMessageTask != null){
            getMessageTask.cancel();
        }
        if (unReadAlertList == null){
            unReadAlertList = new ArrayList<>();
        }
        // Any request still in flight was cancelled above, so only this request's response adds to
        // the queue.
        getMessageTask = new GetMessageTask(Global.getAccessTokenJAccount(), 0, 1);
        getMessageTask.execute(new TaskCallback<MessageResponse>() {
            @Override
            public void deliverResponse(MessageResponse response) {
                // If entities is null, nothing is queued and showAlert is not called; items added
                // here are not checked against the queue, only against the shown ids inside
                // showAlert.
                if (response.getEntities()!=null){
                    for (MessageResponse.EntityBean.ContentBean item: response.getEntities()) {
                        if ("alert".equals(item.getType())){
                            // A missing expireTime counts as never expiring; an alert that expired
                            // an hour ago fails the time comparison and is skipped.
                            if (item.getExpireTime() == null || TimeUtils.string2Millis(item.getExpireTime()) > System.currentTimeMillis()) {
                                unReadAlertList.add(item);
                            }
                        }
                    }
                    showAlert();
                }
            }

            @Override
            public void deliverError(VolleyError error) {

            }
        });
    }

    /**
     * Removes from the caller's list every item whose id is already queued, so the list must
     * support iterator removal and each id must be non-null. Example: queue A,B plus list A,C
     * leaves the list as C and the queue as A,B,C.
     */
    public static void showAlert(List<MessageResponse.EntityBean.ContentBean> list){
        if (unReadAlertList == null){
            unReadAlertList = new ArrayList<>();
        }
        Iterator<MessageResponse.EntityBean.ContentBean> iterator = list.iterator();
        while (iterator.hasNext()){
            MessageResponse.EntityBean.ContentBean itemNew = iterator.next();
            for (MessageResponse.EntityBean.ContentBean itemOld:unReadAlertList) {
                if (itemNew.getNotificationId().equals(itemOld.getNotificationId())){
                    iterator.remove();
                    break;
                }
            }
        }
        unReadAlertList.addAll(list);
        showAlert();
    }

    /**
     * Pruning already-shown ids comes first, so an alert that was already shown is not handed over
     * again.
     */
    private static void showAlert(){
        checkSendedMsg();
        if (canShowAlert && unReadAlertList != null && !unReadAlertList.isEmpty()){
            // A copy is handed over so clearing the queue below does not empty the list the
            // application received.
            ArrayList<MessageResponse.EntityBean.ContentBean> list = new ArrayList<>(unReadAlertList);
            ((TaskCenter)BaseApp.Companion.getInstance()).showPushAlert(list);
            canShowAlert = false;
            // Must run before clear(), because it reads the ids from the queue; reversing the two
            // would record nothing.
            saveSendedMsg();
            unReadAlertList.clear();
        }
    }

    /**
     * Reopens the gate and immediately shows anything that queued while it was closed.
     */
    public static void setCanShowAlert(){
        canShowAlert = true;
        showAlert();
    }

    /**
     * 遍历未读通知列表，将Id保存至已发送列表中
     */
    private static void saveSendedMsg(){
        if (sendedMsgList == null){
            sendedMsgList = new ArrayList<>();
        }
        for (MessageResponse.EntityBean.ContentBean item : unReadAlertList) {
            sendedMsgList.add(item.getNotificationId());
        }
    }

    /**
     * 检查待发送的通知列表是否已在发送过列表中，若有则去除。
     */
    private static void checkSendedMsg(){
        // Skips the scan when either list is empty; contains() on the ArrayList is a linear search
        // for each queued item.
        if (sendedMsgList != null && !sendedMsgList.isEmpty() && unReadAlertList != null && !unReadAlertList.isEmpty()){
            Iterator<MessageResponse.EntityBean.ContentBean> iterator = unReadAlertList.iterator();
            while(iterator.hasNext()){
                MessageResponse.EntityBean.ContentBean item = iterator.next();
                if (sendedMsgList.contains(item.getNotificationId())){
                    iterator.remove();
                }
            }
        }
    }
}
