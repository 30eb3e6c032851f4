/*
 * Stores a list of strings in one comma-separated column, escaping commas and backslashes with a
 * backslash, and splits it back with a character scan.
 */
package com.pelrafen.an4.db

import androidx.room.TypeConverter

class StringListConverter {
    private val delimiter = ","

    @TypeConverter
    fun listToString(list: List<String>): String {
        // A backslash escapes a delimiter or a backslash inside an element.
        return list.joinToString(delimiter) { it.replace("\\", "\\\\").replace(delimiter, "\\$delimiter") }
    }

    @TypeConverter
    fun stringToList(value: String): List<String> {
        // An empty list is saved as "".
        if (value.isEmpty()) return emptyList()
        // Starting with one builder means input without delimiters yields exactly one element.
        val items = mutableListOf(StringBuilder())
        var escaped = false
        for (c in value) {
            when {
                escaped -> items.last().append(c).also { escaped = false }
                c == '\\' -> escaped = true
                // Only an unescaped comma starts a new element, so "a\,b,c" is read back as
                // ["a,b", "c"].
                c == delimiter[0] -> items.add(StringBuilder())
                else -> items.last().append(c)
            }
        }
        return items.map { it.toString() }
    }
}
