/*
 * Wraps one Preferences DataStore named "App", created from the application instance, and forwards
 * typed put, get and clear calls to the helper extensions on it.
 */
package edu.selnotro.infoplus.taskcenter.util

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import cn.com.belbenor.base.BaseApp
import cn.com.belbenor.utils.ktx.clear as clearDataStore
import cn.com.belbenor.utils.ktx.getData as getDataFromStore
import cn.com.belbenor.utils.ktx.putData as putDataToStore

object AppDataStore {
    private val BaseApp.appDataStore: DataStore<Preferences> by preferencesDataStore("App")

    /**
     * Resolved the first time the object is used, so BaseApp.instance must already be set by then.
     */
    private val dataStore = BaseApp.instance.appDataStore

    fun <T> putData(key: String, value: T){
        dataStore.putDataToStore(key, value)
    }

    fun <T> getData(key: String, value: T): T {
        return dataStore.getDataFromStore(key, value)
    }

    fun clear(){
        dataStore.clearDataStore()
    }

}
