/*
 * Room access to payment_cache rows looked up by jaccount, which can add, fetch, replace or delete
 * a whole row, or overwrite one column.
 */
package edu.selnotro.infoplus.taskcenter.db.uniCode

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import edu.selnotro.infoplus.taskcenter.bean.UniParamCache

@Dao
interface UniCacheDao {

    /**
     * Uses Room's default abort strategy, so a row that breaks a constraint makes the insert throw
     * instead of replacing the old row.
     */
    @Insert
    fun addCache(cache: UniParamCache):Unit

    /**
     * Returns null when no row has this jaccount.
     */
    @Query("SELECT * FROM payment_cache WHERE jaccount = :jaccount")
    fun getCache(jaccount:String):UniParamCache?

    @Update
    fun updateCache(cache:UniParamCache):Unit

    @Query("DELETE FROM payment_cache WHERE jaccount = :jaccount")
    fun deleteCache(jaccount:String):Unit

    /**
     * This and the other column updates change nothing when no row has the jaccount, so the row
     * must first exist through addCache.
     */
    @Query("UPDATE payment_cache SET uniId = :uniId WHERE jaccount = :jaccount")
    fun updateUniId(jaccount:String,uniId:String):Unit

    @Query("UPDATE payment_cache SET uniParam = :uniParam WHERE jaccount = :jaccount")
    fun updateUniParam(jaccount:String,uniParam:String):Unit

    @Query("UPDATE payment_cache SET payList = :payList WHERE jaccount = :jaccount")
    fun updateUniPayList(jaccount:String, payList: String):Unit
}
