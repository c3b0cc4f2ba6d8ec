package com.lordeno.running.db

import androidx.room.TypeConverter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lordeno.running.model.bean.CheckPoint

/**
 * Stores a record's check points as JSON text; a null list is stored as NULL.
 */
class CheckPointConverter {

    @TypeConverter
    fun converter(points: ArrayList<CheckPoint>?): String? = points?.let { Gson().toJson(it) }

    @TypeConverter
    fun revert(json: String?): ArrayList<CheckPoint>? =
        json?.let { Gson().fromJson(it, object : TypeToken<ArrayList<CheckPoint>>() {}.type) }
}
