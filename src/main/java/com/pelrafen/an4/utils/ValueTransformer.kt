/*
 * Turns raw field values into display strings. transformFieldValue picks a path by field key: time
 * keys go through reformatTime with one of the shared formatters below, snapshot URLs go through
 * modifyUrl, and any other key is looked up in the dictionary cache for that field. On parse
 * failure or a missing dictionary entry, the input is returned as it came.
 */
package com.pelrafen.an4.utils

import com.pelrafen.api.util.Cache

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * 'Z' is quoted, so it is matched as literal text; the zone set on each formatter decides how the
 * time is read or written.
 */
private val formatDateUtc = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault()).apply {
    timeZone =
        TimeZone.getTimeZone("UTC")
}
private val formatTimeUtc = SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()).apply {
    timeZone =
        TimeZone.getTimeZone("UTC")
}
private val formatDate =
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault()).apply { timeZone = TimeZone.getDefault() }
private val formatTime =
    SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()).apply { timeZone = TimeZone.getDefault() }
private val formatDisplayDate =
    SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).apply {
        timeZone =
            TimeZone.getDefault()
    }
private val formatDisplayTime =
    SimpleDateFormat("HH:mm.ss", Locale.getDefault()).apply {
        timeZone =
            TimeZone.getDefault()
    }
private val formatDisplayDateTime =
    SimpleDateFormat("yyyy.MM.dd HH:mm.ss", Locale.getDefault()).apply {
        timeZone =
            TimeZone.getDefault()
    }

// Adds a height parameter unless the URL already carries a crop parameter
private fun modifyUrl(value: String): String {
    val modifyValue = value.replaceFirst("//", "https://")
    return modifyValue
        .toHttpUrlOrNull()
        ?.let { url ->
            url.queryParameterNames.let { queries ->
                url.newBuilder()
                    .also { builder ->
                        if (queries.isNotEmpty()) {
                            // Any name containing "crop", such as "crop_w", leaves the URL without
                            // the added "h".
                            queries.find { it.contains("crop") } ?: run {
                                builder.addEncodedQueryParameter("h", "160")
                            }
                        } else {
                            builder.addEncodedQueryParameter("h", "160")
                        }
                    }
                    .build()
                    .toString()
            }
        } ?: modifyValue
}

private fun reformatTime(value: String, from: DateFormat, to: DateFormat): String {
    return try {
        // A null parse or a ParseException both return the input; for example, "14:05:09.250" from
        // "time.time" becomes "14:05.09".
        from.parse(value)?.let { date ->
            to.format(date)
        } ?: value
    } catch (ex: ParseException) {
        value
    }
}

fun transformFieldValue(field: String, name: String, dictsCache: Cache<Map<String, String>>) =
    when {
        field == "time.time" -> reformatTime(name, formatTime, formatDisplayTime)
        field == "time.date" -> reformatTime(name, formatDate, formatDisplayDate)
        field == "time.datetime" -> reformatTime(name, formatDate, formatDisplayDateTime)
        field == "time.utc" -> reformatTime(name, formatDateUtc, formatDisplayDateTime)
        field.contains("snapshot_url") -> modifyUrl(name)
        else -> {
            // The cache may hold no map for the field, or the map may lack the name; either way
            // the raw name is shown.
            val dicts = dictsCache.get(field)
            val modify = dicts?.get(name)
            modify ?: name
        }
    }
