package com.pelrafen.model.cloud.dashboards

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.io.Serializable
import java.lang.reflect.Type

/**
 * One condition of a query filter: [field] [op] [value], e.g. "camera" "in" ["1", "2"]. Only the
 * list operations ("in", "nin") carry several values; the others compare with the first one.
 * [title] names a quick filter; the two translations are the app's own texts for showing it.
 */
data class Clause(
    val id: String? = null,
    val field: String = "",
    val op: String = "",
    val value: List<String> = emptyList(),
    val title: String? = null,
    var fieldTranslation: String? = null,
    var valueTranslation: String = "",
) : Serializable {

    /**
     * Reads "value" either as an array or as a single value (a string, number or boolean); a
     * missing or null value gives an empty list.
     */
    class Deserialiser : JsonDeserializer<Clause> {
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Clause {
            val o = json as? JsonObject ?: return Clause()
            val value = when (val v = o.get("value")) {
                null -> emptyList()
                is JsonArray -> v.filter { it.isJsonPrimitive }.map { it.asString }
                is JsonPrimitive -> listOf(v.asString)
                else -> emptyList()
            }
            return Clause(
                id = json.getString("id"),
                field = json.getString("field").orEmpty(),
                op = json.getString("op").orEmpty(),
                value = value,
                title = json.getString("title"),
            )
        }
    }

    /**
     * Writes "value" as an array for the list operations and as the first value otherwise; the
     * translations stay in the app.
     */
    class Serialiser : JsonSerializer<Clause> {
        override fun serialize(src: Clause, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
            JsonObject().apply {
                src.id?.let { addProperty("id", it) }
                addProperty("field", src.field)
                addProperty("op", src.op)
                if (src.op in LIST_OPERATIONS) {
                    add("value", JsonArray().apply { src.value.forEach { add(it) } })
                } else {
                    src.value.firstOrNull()?.let { addProperty("value", it) }
                }
                src.title?.let { addProperty("title", it) }
            }
    }

    companion object {
        val LIST_OPERATIONS = listOf("in", "nin")
    }
}
