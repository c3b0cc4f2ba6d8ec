/*
 * Downloads files requested by URL into the app's cache directory, and stops itself once every
 * requested download has completed. Each start command with a non-empty "URL" extra adds the URL
 * to the pending list and enqueues a download task. The task's end callback records completion in
 * shared preferences, keyed by the URL. It then removes that URL from the list and stops the
 * service when the list becomes empty.
 */
package edu.selnotro.infoplus.taskcenter.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;

import edu.selnotro.infoplus.taskcenter.util.SpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DownLoadService extends Service {
    /**
     * Holds URLs that have been started but not yet completed. A URL requested twice appears twice
     * here, and each completion removes one occurrence.
     */
    private ArrayList<String> urls = new ArrayList<>();
    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent == null ? null : intent.getStringExtra("URL");
        if (!TextUtils.isEmpty(url)) {
            urls.add(url);
            // The file is named after the URL's last path segment, so two URLs ending in the same
            // segment write to the same cache file. Passing that segment through getFileName again
            // returns it unchanged, because it holds no slash.
            String filename = getFileName(url);
            DownloadTask task = new DownloadTask.Builder(url, getCacheDir())
                    .setFilename(getFileName(filename))
                    // do re-download even if the task has already been completed in the past.
                    .setPassIfAlreadyCompleted(false)
                    .build();
            task.enqueue(new DownloadListener() {
                @Override
                public void taskStart(DownloadTask task) {

                }

                @Override
                public void connectTrialStart(DownloadTask task, Map<String, List<String>> requestHeaderFields) {

                }

                @Override
                public void connectTrialEnd(DownloadTask task, int responseCode, Map<String, List<String>> responseHeaderFields) {

                }

                @Override
                public void downloadFromBeginning(DownloadTask task, BreakpointInfo info, ResumeFailedCause cause) {

                }

                @Override
                public void downloadFromBreakpoint(DownloadTask task, BreakpointInfo info) {

                }

                @Override
                public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields) {

                }

                @Override
                public void connectEnd(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields) {

                }

                @Override
                public void fetchStart(DownloadTask task, int blockIndex, long contentLength) {

                }

                @Override
                public void fetchProgress(DownloadTask task, int blockIndex, long increaseBytes) {

                }

                @Override
                public void fetchEnd(DownloadTask task, int blockIndex, long contentLength) {

                }

                @Override
                public void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {
                    // Only a completed task is recorded and removed. A task that ends with an
                    // error or a cancellation leaves its URL in the list, so the service keeps
                    // running.
                    if (StatusUtil.isCompleted(task)) {
                        // The completion flag is keyed by the full URL, not by the file name.
                        SpUtils.putBoolean(getApplicationContext(), task.getUrl(), true);
                        urls.remove(task.getUrl());
                        if (urls.isEmpty()) stopSelf();
                    }
                }
            });
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns the text after the last slash: "a/files/app.apk" gives "app.apk". String.split drops
     * trailing empty pieces, so a URL ending in "/" yields the segment before the slash. A URL
     * with no slash is returned whole.
     */
    public static String getFileName(String url){
        String[] split = url.split("/");
        return split[split.length-1];
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
