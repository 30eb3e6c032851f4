/*
 * Room converter that stores a list of CameraSortEntity as a JSON text column through Gson and
 * parses it back.
 */
package com.pelrafen.an4.db

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class CameraItemsListConverter {
    private val gson = Gson()

    @TypeConverter
    fun listToString(list: List<CameraSortEntity>): String {
        return gson.toJson(list)
    }

    @TypeConverter
    fun stringToList(value: String): List<CameraSortEntity> {
        // A TypeToken keeps the element type that generics erase, so Gson builds CameraSortEntity
        // items.
        val listType = object : TypeToken<List<CameraSortEntity>>() {}.type
        return gson.fromJson(value, listType)
    }
}
