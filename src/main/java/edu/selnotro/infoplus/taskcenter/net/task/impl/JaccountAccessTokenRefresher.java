/*
 * Collects tasks whose access token is about to expire and runs one refresh-token request for all
 * of them. deferExecute queues a task and starts a refresh only when none is in flight. On
 * success, the new token is stored in Global and each queued task is executed again; on failure,
 * each queued task gets the error. Both outcomes clear the queue and the in-flight marker under
 * the same lock.
 */
package edu.selnotro.infoplus.taskcenter.net.task.impl;

import android.util.Log;

import cn.com.belbenor.base.BaseApp;
import cn.com.belbenor.utils.ktx.MultiLanguageKt;

import com.android.volley.VolleyError;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.app.TaskCenter;
import edu.selnotro.infoplus.taskcenter.net.entity.RefreshToken;
import edu.selnotro.infoplus.taskcenter.net.task.JsonResponseTask;
import edu.selnotro.infoplus.taskcenter.net.task.TaskCallback;
import edu.selnotro.infoplus.taskcenter.util.Global;

import java.util.ArrayList;
import java.util.List;

public class JaccountAccessTokenRefresher implements TaskCallback<RefreshToken> {

    public static final JaccountAccessTokenRefresher INSTANCE = new JaccountAccessTokenRefresher();

    private List<JsonResponseTask> deferedTasks = new ArrayList<>();

    /**
     * Non-null while a refresh request is outstanding, which keeps later deferrals from starting a
     * second refresh.
     */
    private GetAccessTokenTask refreshTokenTask;

    private JaccountAccessTokenRefresher() {
    }

    public synchronized void deferExecute(JsonResponseTask task) {
        deferedTasks.add(task);

        if (refreshTokenTask == null) {
            refreshTokenTask = new GetAccessTokenTask(
                GetAccessTokenTask.GrantType.refresh_token, Global.getRefreshTokenJAccount(), false);
            refreshTokenTask.execute(this);
        }
    }

    @Override
    public void deliverResponse(RefreshToken response) {
        List<JsonResponseTask> currentTasks;
        synchronized (this) {
            refreshTokenTask = null;
            Log.d("JacAccessTokenRefresher", String.format("token refreshed.\n\texpiresIn: %d", response.getExpiresIn()));
            Global.refreshTokenJAccount(response);
            // Copying before iterating matters: a re-run task whose token still expires soon calls
            // deferExecute on this thread and adds to deferedTasks, which would break iteration
            // over the live list.
            currentTasks = new ArrayList<>(deferedTasks);
            deferedTasks.clear();
            for (JsonResponseTask task : currentTasks) {
                task.execute();
            }
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        List<JsonResponseTask> currentTasks;
        synchronized (this) {
            refreshTokenTask = null;
            Log.e("JaccountTokenRefresher", "token refresh failed", error);
            currentTasks = new ArrayList<>(deferedTasks);
            deferedTasks.clear();
            for (JsonResponseTask task : currentTasks) {
                task.deliverError(error);
            }
            // Only a 401 from the refresh request brings up the logout prompt; a failure with no
            // network response only fails the deferred tasks.
            if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                TaskCenter instance = (TaskCenter) BaseApp.Companion.getInstance();
                instance.showLoginOut(MultiLanguageKt.getLocalizedString(R.string.hint),
                    MultiLanguageKt.getLocalizedString(R.string.re_login_hint));
            }
        }
    }
}
