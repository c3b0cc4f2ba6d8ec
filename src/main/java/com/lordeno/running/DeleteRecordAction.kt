/*
 * A function object that, given a RecordDao, deletes the SportRecord captured at construction.
 */
package com.lordeno.running

import com.lordeno.running.db.RecordDao
import com.lordeno.running.model.bean.SportRecord

class DeleteRecordAction(
    private val record: SportRecord
) : (RecordDao) -> Unit {
    override fun invoke(dao: RecordDao) {
        dao.deleteRecord(record)
    }
}
