/*
 * Blocking helpers over a Preferences DataStore. putData picks the typed preference key from the
 * runtime type of value, and getData picks it from the type of default. clear removes every stored
 * key. Each call wraps its work in runBlocking, so it holds the calling thread until the DataStore
 * has finished reading or writing.
 */
package cn.com.belbenor.utils.ktx

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * 同步写入，键的类型由 value 的类型决定（Long/Int/String/Boolean/Float/Double）
 */
fun <T> DataStore<Preferences>.putData(key: String, value: T) {
    runBlocking {
        edit {
            // The type checks run in order, and only Long, Int, String, Boolean, Float and Double
            // have branches. Any other value, including null, matches no branch and throws inside
            // edit, so nothing is written and the exception leaves putData.
            when (value) {
                is Long -> it[longPreferencesKey(key)] = value
                is Int -> it[intPreferencesKey(key)] = value
                is String -> it[stringPreferencesKey(key)] = value
                is Boolean -> it[booleanPreferencesKey(key)] = value
                is Float -> it[floatPreferencesKey(key)] = value
                is Double -> it[doublePreferencesKey(key)] = value
                else -> throw IllegalArgumentException("This type can not be saved into DataStore")
            }
        }
    }
}

/**
 * 同步读取，没有值时返回 default，键的类型由 default 的类型决定
 */
@Suppress("UNCHECKED_CAST")
fun <T> DataStore<Preferences>.getData(key: String, default: T): T = runBlocking {
    // first() takes a single snapshot of the stored preferences instead of collecting the flow.
    val preferences = data.first()
    // The default chooses the key type, so a null default matches no branch and throws instead of
    // returning null. When the key is absent, the default is returned, for example
    // getData("count", 0) gives 0.
    val value: Any? = when (default) {
        is Long -> preferences[longPreferencesKey(key)]
        is Int -> preferences[intPreferencesKey(key)]
        is String -> preferences[stringPreferencesKey(key)]
        is Boolean -> preferences[booleanPreferencesKey(key)]
        is Float -> preferences[floatPreferencesKey(key)]
        is Double -> preferences[doublePreferencesKey(key)]
        else -> throw IllegalArgumentException("This type can not be read from DataStore")
    }
    (value ?: default) as T
}

/**
 * 清空全部数据
 */
fun DataStore<Preferences>.clear() {
    // This empties the whole store, not only the keys written through putData.
    runBlocking {
        edit { it.clear() }
    }
}
