/*
 * Models one selected column or expression of a query, with a Gson deserializer for it.
 * Deserialiser parses the element reflectively, falls back to an empty QueryField if that throws,
 * then sets aggregationFunc from the raw element, so it is read even when the rest fails.
 */
package com.pelrafen.model.cloud.dashboards

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.io.Serializable
import java.lang.reflect.Type

data class QueryField(
    @SerializedName("aggregationFunc") val aggregationFunc: String? = null,
    @SerializedName("alias"          ) val alias          : String? = null,
    @SerializedName("builtinFunc"    ) val builtinFunc    : String? = null,
    @SerializedName("expression"     ) val expression     : Expression? = null,
    @SerializedName("field"          ) val field          : String? = null,
    @SerializedName("prefix"         ) val prefix         : String? = null
): Serializable {
    internal class Deserialiser : JsonDeserializer<QueryField> {
        /**
         * This instance has no adapters registered, so parsing with it instead of context cannot
         * re-enter this deserializer when it is registered for QueryField.
         */
        private val gson = GsonBuilder().create()

        override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext,
        ): QueryField {
            // aggregationFunc is always taken from the raw JSON element, not from the reflective result
            val obj = try {
                gson.fromJson<QueryField>(json, object : TypeToken<QueryField>() {}.type)
            } catch (e: Exception) {
                // Any parse error is swallowed here, leaving every other property null.
                QueryField()
            }.copy(aggregationFunc = json.getString("aggregationFunc"))
            return obj
        }
    }
}
