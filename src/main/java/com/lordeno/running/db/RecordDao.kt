package com.lordeno.running.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.lordeno.running.model.bean.SportRecord

/**
 * The running records kept on the device until they are uploaded; RecordDao_Impl is Room's code for it.
 */
@Dao
interface RecordDao {

    /**
     * Returns the new row's id, which the caller writes back to the record.
     */
    @Insert
    fun addRecord(record: SportRecord): Long

    @Delete
    fun deleteRecord(record: SportRecord)

    @Update
    fun updateRecord(record: SportRecord)

    @Query("SELECT * FROM sportrecord ORDER BY id DESC")
    fun getAll(): List<SportRecord>
}
