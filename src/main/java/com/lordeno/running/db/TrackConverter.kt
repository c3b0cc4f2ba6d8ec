package com.lordeno.running.db

import androidx.room.TypeConverter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lordeno.running.model.bean.Track

/**
 * Stores a record's tracks, with their points, as JSON text; a null list is stored as NULL.
 */
class TrackConverter {

    @TypeConverter
    fun converter(tracks: ArrayList<Track>?): String? = tracks?.let { Gson().toJson(it) }

    @TypeConverter
    fun revert(json: String?): ArrayList<Track>? =
        json?.let { Gson().fromJson(it, object : TypeToken<ArrayList<Track>>() {}.type) }
}
