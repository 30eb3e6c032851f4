package com.pelrafen.model.cloud.dashboards

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.lang.reflect.Type

/**
 * How a widget shows its query's rows. Which members count depends on the widget type: charts
 * ([chartType], [x], [y], [op], [series], [ops]), tables ([fields], [rows], [columns], [hidden]),
 * counters and indicators ([field], [initial], [operations], [decimalPoints] as a step such as
 * 0.01, [forbidNegativeValues], [referenceOp] and [referenceValue] with their texts), pie
 * indicators ([calculation], [constant], [totalId], [centerLabel], [legend], [colors]), event
 * cards ([title], [subtitle], [image]) and link buttons ([title], [link]). [dialog] is the
 * dashboard a click on the widget opens.
 */
data class Visualization(
    @SerializedName("chartType") var chartType: String = "",
    @SerializedName("cardAction") var cardAction: String = "",
    @SerializedName("dialog") var dialog: Dashboard? = null,
    @SerializedName("title") var title: String = "",
    @SerializedName("subtitle") var subtitle: String = "",
    @SerializedName("image") var image: String = "",
    @SerializedName("link") var link: String = "",
    @SerializedName("x") var x: String = "",
    @SerializedName("y") var y: String = "",
    @SerializedName("op") var op: String = "",
    @SerializedName("ops") var ops: List<String> = emptyList(),
    @SerializedName("series") var series: String = "",
    @SerializedName("field") var field: String = "",
    @SerializedName("fields") var fields: List<String> = emptyList(),
    @SerializedName("rows") var rows: String = "",
    @SerializedName("columns") var columns: String = "",
    @SerializedName("hidden") var hidden: List<String> = emptyList(),
    @SerializedName("initial") var initial: Double = 0.0,
    @SerializedName("operations") var operations: List<Operation> = emptyList(),
    @SerializedName("decimalPoints") var decimalPoints: Double? = null,
    @SerializedName("forbidNegativeValues") var forbidNegativeValues: Boolean = false,
    @SerializedName("defaultText") var defaultText: String = "",
    @SerializedName("referenceText") var referenceText: String = "",
    @SerializedName("referenceOp") var referenceOp: String = "",
    @SerializedName("referenceValue") var referenceValue: String = "",
    @SerializedName("calculation") var calculation: String = "",
    @SerializedName("constant") var constant: Float = 0f,
    @SerializedName("totalId") var totalId: String = "",
    @SerializedName("centerLabel") var centerLabel: String = "",
    @SerializedName("legend") var legend: String = "",
    @SerializedName("colors") var colors: List<ItemColor> = emptyList(),
) : Serializable {

    /** Applies the value of the widget [id] to the indicator's value: "add", "subtract", "multiply" or "divide". */
    data class Operation(
        @SerializedName("id") val id: String = "",
        @SerializedName("operation") val operation: String = "",
    ) : Serializable

    /** The color of the item [id]. */
    data class ItemColor(
        @SerializedName("id") val id: String = "",
        @SerializedName("color") val color: String? = null,
    ) : Serializable

    /**
     * Reads a visualization whatever form its values take: numbers may come as text and text as
     * numbers, a list may come as a single value. A value of a wrong kind (an object where a
     * number is meant) keeps the default.
     */
    class Deserialiser : JsonDeserializer<Visualization> {
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Visualization {
            val o = json as? JsonObject ?: return Visualization()
            fun text(name: String) = o.get(name)?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()
            fun number(name: String) = o.get(name)?.takeIf { it.isJsonPrimitive }?.asString?.trim()?.toDoubleOrNull()
            fun flag(name: String) = o.get(name)?.takeIf { it.isJsonPrimitive }?.asString.toBoolean()
            fun texts(name: String): List<String> = when (val v = o.get(name)) {
                is JsonArray -> v.filter { it.isJsonPrimitive }.map { it.asString }
                null -> emptyList()
                else -> if (v.isJsonPrimitive && v.asString.isNotEmpty()) listOf(v.asString) else emptyList()
            }
            fun objects(name: String): List<JsonObject> =
                (o.get(name) as? JsonArray)?.mapNotNull { it as? JsonObject }.orEmpty()

            return Visualization(
                chartType = text("chartType"),
                cardAction = text("cardAction"),
                dialog = (o.get("dialog") as? JsonObject)?.let { context.deserialize<Dashboard>(it, Dashboard::class.java) },
                title = text("title"),
                subtitle = text("subtitle"),
                image = text("image"),
                link = text("link"),
                x = text("x"),
                y = text("y"),
                op = text("op"),
                ops = texts("ops"),
                series = text("series"),
                field = text("field"),
                fields = texts("fields"),
                rows = text("rows"),
                columns = text("columns"),
                hidden = texts("hidden"),
                initial = number("initial") ?: 0.0,
                operations = objects("operations").map {
                    Operation(it.getString("id").orEmpty(), it.getString("operation").orEmpty())
                },
                decimalPoints = number("decimalPoints"),
                forbidNegativeValues = flag("forbidNegativeValues"),
                defaultText = text("defaultText"),
                referenceText = text("referenceText"),
                referenceOp = text("referenceOp"),
                referenceValue = text("referenceValue"),
                calculation = text("calculation"),
                constant = number("constant")?.toFloat() ?: 0f,
                totalId = text("totalId"),
                centerLabel = text("centerLabel"),
                legend = text("legend"),
                colors = objects("colors").map { ItemColor(it.getString("id").orEmpty(), it.getString("color")) },
            )
        }
    }
}
