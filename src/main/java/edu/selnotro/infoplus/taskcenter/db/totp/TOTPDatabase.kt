/*
 * Lazily builds a single SQLCipher-encrypted Room database for TOTP keys and exposes its DAO.
 */
package edu.selnotro.infoplus.taskcenter.db.totp

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import edu.selnotro.infoplus.taskcenter.bean.TOTPKey

import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SupportFactory

@Database(entities = [TOTPKey::class],version = 2)
abstract class TOTPDatabase:RoomDatabase(){

    abstract fun totpDao():TOTPDao

    companion object{
        private var instance:TOTPDatabase? = null

        fun getInstance(context: Context):TOTPDatabase{
            if (instance==null){
                // Turns the fixed passphrase into the byte form that SQLCipher's factory takes.
                val passphrase = SQLiteDatabase.getBytes("YOUR_TOTP_DB_PASSPHRASE".toCharArray())
                // There is no hook, and false keeps the passphrase bytes from being cleared after
                // the first open, so Room can reopen the file.
                val factory = SupportFactory(passphrase, null, false)
                // The application context keeps the cached instance from holding an activity, and
                // main-thread queries are allowed so DAO calls need no background thread.
                instance = Room.databaseBuilder(context.applicationContext,TOTPDatabase::class.java,"TOTP.db")
                    .openHelperFactory(factory)
                    .allowMainThreadQueries()
                    .build()
            }
            return instance as TOTPDatabase
        }
    }
}
