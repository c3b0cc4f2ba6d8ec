/*
 * Uploads sport records to the score or free-run endpoint, chosen by isScore. It then toggles the
 * pending-upload label and, only on success, deletes the uploaded records locally.
 */
package com.lordeno.running

import android.view.View
import android.widget.TextView

import com.lordeno.running.db.AppDatabase
import com.lordeno.running.model.Result
import com.lordeno.running.model.bean.SportRecord
import com.lordeno.running.model.repository.SportRepository

internal suspend fun RunningAct.uploadRecords(records: List<SportRecord>) {
    val result = if (!isScore) {
        SportRepository(isBeta).uploadFreeRunResult(uid, records)
    } else {
        SportRepository(isBeta).uploadResult(uid, records)
    }
    if (result is Result.Success) {
        // Label changes are posted 500ms later on the TextView's message queue.
        findViewById<TextView>(R.id.tvUnUpload).postDelayed({
            findViewById<TextView>(R.id.tvUnUpload).visibility = View.GONE
        }, 500)
        // Records stay in the local database after a failed upload, so only confirmed ones are
        // removed.
        AppDatabase.getInstance(this@uploadRecords).recordDao().ktxRunOnBgCache {
            for (i in records) {
                deleteRecord(i)
            }
        }
    } else {
        findViewById<TextView>(R.id.tvUnUpload).postDelayed({
            findViewById<TextView>(R.id.tvUnUpload).visibility = View.VISIBLE
        }, 500)
    }
}
