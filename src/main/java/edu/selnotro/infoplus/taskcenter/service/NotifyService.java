/*
 * Keeps a subscription request to the push server running in a loop, and turns to-do changes into
 * one status-bar notification. Each successful subscribe response stores the push time and starts
 * the next subscribe at once. A failure instead retries no sooner than one minute after the
 * previous attempt, using the timer. When a response carries a message, the to-do list is
 * refetched and diffed against the copy cached in the record database. The diff updates
 * listNotify, which decides whether to cancel the notification, show one task, or show a count.
 */
package edu.selnotro.infoplus.taskcenter.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.com.belbenor.db.entity.Record;
import cn.com.belbenor.db.handler.RecordHandler;
import cn.com.belbenor.utils.Util;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.act.HomeNewAct;
import edu.selnotro.infoplus.taskcenter.act.WebViewAct;
import edu.selnotro.infoplus.taskcenter.app.TaskCenter;
import edu.selnotro.infoplus.taskcenter.net.entity.PushPo;
import edu.selnotro.infoplus.taskcenter.net.entity.TaskPo;
import edu.selnotro.infoplus.taskcenter.net.task.TaskCallback;
import edu.selnotro.infoplus.taskcenter.net.task.impl.GetTodoTask;
import edu.selnotro.infoplus.taskcenter.net.task.impl.SubscribeTask;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.json.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NotifyService extends Service implements TaskCallback<PushPo> {
    /**
     * Sets the minimum gap, in milliseconds (one minute), between subscribe attempts when retrying
     * after a failure.
     */
    private final int MINIMAL_SUBSRIBE_INTERVAL_ON_ERROR = 60000;
    private final String TAG = getClass().getSimpleName();
    /**
     * Every notification posted here uses this id, so each new one replaces the previous one
     * instead of stacking.
     */
    private final int NOTIFY_ID = 1;
    private Timer timer = new Timer();
    private SubscribeTask subscribeTask;
    private GetTodoTask getTodoTask;
    private RecordHandler recordHandler;
    public static final String IS_CLEAR = "IS_CLEAR";
    private long lastSubscribeTime;
    /**
     * Holds the tasks announced since the last IS_CLEAR. It grows with each newly seen task and
     * shrinks when a task disappears from the server's list.
     */
    public List<TaskPo> listNotify;
    /**
     * Incremented before each PendingIntent, so every one gets a distinct request code and its
     * extras are not merged with an earlier intent's.
     */
    private int id;



    @Override
    public void onCreate() {
        super.onCreate();
        // The wake lock is held for the whole life of the service, so the subscribe loop keeps
        // running while the device sleeps. It is released in onDestroy.
        Util.acquireWakeLock(NotifyService.this);
        listNotify = new ArrayList<>();
        recordHandler = RecordHandler.getInstance(NotifyService.this);
        // Passing true bypasses the one-minute throttle, so the first subscribe starts at once.
        doSubscribe(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        if (subscribeTask != null) {
            subscribeTask.cancel();
            subscribeTask = null;
        }
        Util.releaseWakeLock();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null)
            if (intent.getBooleanExtra(IS_CLEAR, false)) {
                NotificationManager notiManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
                listNotify.clear();
                notiManager.cancel(NOTIFY_ID);
            }
        // START_STICKY asks the system to recreate the service after it is killed, and the
        // recreation restarts the loop through onCreate. Because the intent can then be null, the
        // null check above is needed.
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Here list holds the tasks that newly appeared and dbList the tasks gone from the server.
     * Removing first, then adding only entries not already present, keeps listNotify free of
     * duplicates by TaskPo equality. For example, listNotify [A, B] with dbList [B] and list [A,
     * C] becomes [A, C], which produces a count notification for 2.
     */
    private void showNotification(List<TaskPo> list, List<TaskPo> dbList) {
        NotificationManager notiManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        listNotify.removeAll(dbList);
        List<TaskPo> addList = new ArrayList<>(list);
        addList.removeAll(listNotify);// 新增的列表
        listNotify.addAll(addList);

        switch (listNotify.size()) {
            case 0: {
                notiManager.cancel(NOTIFY_ID);
                return;
            }
            case 1: {
                // A single task gets a notification naming its process and task, and tapping it
                // opens the task's URI in WebViewAct.
                showNotification(listNotify.get(0));
                return;
            }
            default: {
                showNotification(listNotify.size());
            }
        }
    }

    private void showNotification(int todoNum) {
        Log.d(TAG, "showNotification: " + todoNum + " tasks");

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        long when = System.currentTimeMillis();

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(this, HomeNewAct.class);
        intent.putExtra("OPEN_TYPE", 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Context appContext = getApplicationContext();

        // FLAG_CANCEL_CURRENT together with a fresh request code makes a tap deliver this intent's
        // extras, not those of an older notification.
        PendingIntent pendingIntent = PendingIntent.getActivity(appContext, ++id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        Notification notification = new Notification.Builder(appContext)
                .setSmallIcon(R.drawable.app_logo)
                .setContentTitle(getResources().getString(R.string.noti_head))
                .setContentText(String.format(getResources().getString(R.string.noti_content), todoNum))
                .setWhen(when)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();

        manager.notify(NOTIFY_ID, notification);
    }

    private void showNotification(TaskPo taskPo) {
        Log.d(TAG, "showNotification: " + taskPo.getProcess().getName());
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        long when = System.currentTimeMillis();
        Context appContext = getApplicationContext();

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(this, WebViewAct.class);
        intent.putExtra("URI", taskPo.getUri());
        intent.putExtra("NAME", taskPo.getProcess().getName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(appContext, ++id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        Notification notification = new Notification.Builder(appContext)
                .setSmallIcon(R.drawable.app_logo)
                .setContentTitle(getResources().getString(R.string.noti_head))
                .setContentText(String.format("%s:%s", taskPo.getProcess().getName(), taskPo.getName()))
                .setWhen(when)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();

        manager.notify(NOTIFY_ID, notification);
    }

    /**
     * The method is synchronized because it is entered from network callbacks and from the timer
     * thread, and it replaces subscribeTask and lastSubscribeTime.
     */
    private synchronized void doSubscribe(boolean invokeBySelf) {
        // Only retries after a failure pass through this throttle. For example, a failure 15000 ms
        // after the last attempt gives delta 15000, so the retry is scheduled 45000 ms later. When
        // that retry runs, delta is at least 60000 and it proceeds.
        if (!invokeBySelf) {
            long delta = System.currentTimeMillis() - lastSubscribeTime;
            if (delta < MINIMAL_SUBSRIBE_INTERVAL_ON_ERROR) {
                long after = MINIMAL_SUBSRIBE_INTERVAL_ON_ERROR - delta;
                Log.d(TAG, String.format("Error occur too fast, subscurbie again after %d ms", after));
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        doSubscribe(false);
                    }
                }, after);
                return;
            }
        }

        // Any request still in flight is cancelled, so that only one subscription is outstanding.
        if (subscribeTask != null) {
            subscribeTask.cancel();
        }

        String androidID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            subscribeTask = new SubscribeTask(androidID);
            subscribeTask.execute(NotifyService.this);
            // The time is set after the request starts, so the throttle measures from the start of
            // the latest attempt.
            lastSubscribeTime = System.currentTimeMillis();
        } catch (Exception e) {
            Log.e(TAG, "Create subscribe task failed: ", e);
            stopSelf();
        }
    }

    @Override
    public void deliverResponse(PushPo pushPo) {
        // The finished task is cleared first, so the doSubscribe below has nothing to cancel.
        subscribeTask = null;
        if (!TextUtils.isEmpty(pushPo.getError())) {
            doSubscribe(false);
            return;
        }

        Log.d(TAG, "new push time " + pushPo.getTime());
        Global.setPushTime(pushPo.getTime());
        // The next subscribe starts before the to-do reload, so the subscription is renewed while
        // the list is fetched.
        doSubscribe(true);

        // Only a response carrying one or more messages triggers a refetch; a response without
        // messages just renews the subscription.
        if (pushPo.getMessage() != null || pushPo.getMessages() != null) {
            reloadTodo();
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        subscribeTask = null;
        doSubscribe(false);
    }

    private void reloadTodo() {
        if (getTodoTask != null) {
            getTodoTask.cancel();
        }
        getTodoTask = new GetTodoTask();
        getTodoTask.execute(new TaskCallback<Response<TaskPo>>() {
            @Override
            public void deliverResponse(Response<TaskPo> pos) {
                getTodoTask = null;
                List<TaskPo> addList = new ArrayList<>();
                List<TaskPo> deleteList = new ArrayList<>();
                List<TaskPo> latestTasks = pos.getEntities();
                if (latestTasks == null) {
                    latestTasks = Collections.emptyList();
                }

                // The badge count is capped at 99, so 120 open tasks show 99.
                int badgeNum = Math.min(latestTasks.size(), 99);
                ((TaskCenter) getApplication()).setBadger(badgeNum);

                // The previous reload's cached response is read before it is overwritten below,
                // because the diff needs the old list.
                Record record = recordHandler.readOneRecord("DB_TODO_CACHE", Global.getUserId());
                List<TaskPo> list = null;
                if (record != null && !TextUtils.isEmpty(record.content)) {
                    Response<TaskPo> cache = Global.gson.fromJson(record.content, new
                            TypeToken<Response<TaskPo>>() {
                            }.getType());
                    list = cache.getEntities();
                }
                if (list == null) {
                    list = Collections.emptyList();
                }
                // addList becomes latest minus cached (tasks that appeared) and deleteList becomes
                // cached minus latest (tasks that are gone), both by TaskPo equality. For example,
                // cached [A, B] and latest [B, C] give addList [C] and deleteList [A].
                addList.addAll(latestTasks);
                addList.removeAll(list);
                deleteList.addAll(list);
                deleteList.removeAll(latestTasks);
                String content = Global.gson.toJson(pos);
                recordHandler.updateOneRecord("DB_TODO_CACHE", content, Global.getUserId());
                showNotification(addList, deleteList);
                Intent intent = new Intent();
                intent.setAction("MSG_TODO_DB_CHANGED");
                LocalBroadcastManager.getInstance(NotifyService.this).sendBroadcast(intent);
            }

            @Override
            public void deliverError(VolleyError e) {
                getTodoTask = null;
                // A failed fetch leaves the cache and the notification unchanged, and only shows a
                // network-error toast.
                showToast(R.string.net_error);
            }
        });
    }

    private void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(int resId) {
        showToast(getResources().getString(resId));
    }
}
