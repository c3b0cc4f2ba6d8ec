/*
 * Hands out one process-wide Room database whose SportRecord table stores check-point and track
 * lists through the two JSON converters; callers get rows through recordDao().
 */
package com.lordeno.running.db

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import com.lordeno.running.model.bean.SportRecord

/**
 * The running module's database: the records not yet uploaded. AppDatabase_Impl is Room's code for it.
 */
@Database(entities = [SportRecord::class], version = 1, exportSchema = false)
@TypeConverters(CheckPointConverter::class, TrackConverter::class)
abstract class AppDatabase : RoomDatabase() {

    abstract fun recordDao(): RecordDao

    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        fun getInstance(context: Context): AppDatabase =
            instance ?: synchronized(this) {
                // The second null test inside the lock stops two racing threads from each building
                // a database; applicationContext avoids holding on to an activity.
                instance ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "running.db")
                    .build().also { instance = it }
            }
    }
}
