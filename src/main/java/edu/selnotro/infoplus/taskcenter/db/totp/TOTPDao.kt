/*
 * Room queries for the totp_keys table, each running synchronously on the calling thread.
 */
package edu.selnotro.infoplus.taskcenter.db.totp

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import edu.selnotro.infoplus.taskcenter.bean.TOTPDelete
import edu.selnotro.infoplus.taskcenter.bean.TOTPKey

@Dao
interface TOTPDao{

    /**
     * The replace strategy makes adding a conflicting key overwrite the stored row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addKey(key:TOTPKey):Unit

    @Delete
    fun deleteKey(key:TOTPKey):Unit

    /**
     * Matches rows by the primary key that the partial TOTPDelete object carries, so a full
     * TOTPKey is not needed.
     */
    @Delete(entity = TOTPKey::class)
    fun deleteKeyOnly(key:TOTPDelete):Unit

    @Query("DELETE FROM totp_keys where account = :account")
    fun deleteKeyByAccount(account: String):Unit

    /**
     * Returns null when no row has this account.
     */
    @Query("SELECT * FROM totp_keys WHERE account = :jaccount")
    fun getKey(jaccount:String):TOTPKey?

    @Query("SELECT * FROM totp_keys")
    fun getAll():MutableList<TOTPKey>?

    @Update
    fun updateKey(key:TOTPKey)
}
