package com.pelrafen.model.cloud.dashboards

import com.google.gson.JsonElement

/**
 * The text of this object's member [name]: a string, number or boolean as text, an object or
 * array as its JSON. Null when this is no object or the member is missing or null.
 */
internal fun JsonElement.getString(name: String): String? {
    if (!isJsonObject) return null
    val member = asJsonObject.get(name) ?: return null
    return when {
        member.isJsonNull -> null
        member.isJsonPrimitive -> member.asString
        else -> member.toString()
    }
}
