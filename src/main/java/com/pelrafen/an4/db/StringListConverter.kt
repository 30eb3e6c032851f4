package com.pelrafen.an4.db

import androidx.room.TypeConverter

class StringListConverter {
    private val delimiter = ","

    @TypeConverter
    fun listToString(list: List<String>): String {
        return list.joinToString(delimiter)
    }

    @TypeConverter
    fun stringToList(value: String): List<String> {
        // An empty list is saved as "" and reads back as one empty string.
        return value.split(delimiter)
    }
}
