/*
 * Listens for the completion broadcast of one download and hands a successful result to the
 * fragment. It unregisters itself on the first matching broadcast, so the later steps run at most
 * once.
 */
package edu.selnotro.infoplus.taskcenter.frag

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class DownloadCompleteReceiver(
    private val downloadId: Long,
    private val fragment: WebViewFragment,
    private val manager: DownloadManager,
    private val url: String,
    private val name: String
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != DownloadManager.ACTION_DOWNLOAD_COMPLETE) {
            return
        }
        // A broadcast without the id extra reads as 0 and is ignored unless downloadId is also 0.
        val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L)
        if (id != downloadId) {
            return
        }

        // 注销广播接收器
        fragment.unregisterDownloadReceiver(this)

        // Fragment存在性检查
        if (!fragment.isAdded) {
            return
        }

        // 查询下载状态
        val query = DownloadManager.Query().setFilterById(downloadId)
        val cursor = manager.query(query)
        // The open cursor is handed to onDownloadFinished and closed afterwards, so the callee
        // must not keep it.
        try {
            if (cursor.moveToFirst()) {
                val status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    fragment.onDownloadFinished(manager, downloadId, cursor, url, name)
                }
            }
        } finally {
            cursor.close()
        }
    }
}
