/*
 * Hands out one process-wide Room database for payment cache rows, built on the first request.
 */
package edu.selnotro.infoplus.taskcenter.db.uniCode

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import edu.selnotro.infoplus.taskcenter.bean.UniParamCache

@Database(entities = [UniParamCache::class],version = 1)
abstract class UniCacheDatabase:RoomDatabase(){

    abstract fun uniCacheDao():UniCacheDao

    companion object{
        private var instance:UniCacheDatabase? = null

        @Synchronized
        fun getInstance(context: Context):UniCacheDatabase{
            if (instance==null){
                // No main-thread queries are allowed, so Room rejects DAO calls made on the main
                // thread.
                instance = Room.databaseBuilder(context.applicationContext,UniCacheDatabase::class.java,"UniCache.db")
                    .build()
            }
            return instance as UniCacheDatabase
        }
    }
}
