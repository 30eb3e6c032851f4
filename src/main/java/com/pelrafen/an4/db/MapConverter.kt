/*
 * Converts a map of strings to JSON text for Room and back, using Gson.
 */
package com.pelrafen.an4.db

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class MapConverter {
    private val gson = Gson()

    @TypeConverter
    fun fromString(value: String): Map<String, String> {
        // The anonymous TypeToken subclass keeps the generic map type that erasure would otherwise
        // drop.
        val mapType = object : TypeToken<Map<String, String>>() {}.type
        return gson.fromJson(value, mapType)
    }

    @TypeConverter
    fun fromStringMap(map: Map<String, String>): String {
        return gson.toJson(map)
    }
}
