/*
 * Lists the widget kinds a dashboard can hold and maps a type name to one of them, with Unknown as
 * the fallback.
 */
package com.pelrafen.an4.ui.dashboards.widgets

enum class WidgetType {
    EventsTable,
    EventCardsTable,
    AggregationTable,
    PivotTable,
    Chart,
    Counter,
    LastValue,
    Indicator,
    PieIndicator,
    Markdown,
    LinkButton,
    RangeBarChart,
    Camera,
    Unknown,
    ;

    val isHorizontal
        get() = listOf(Counter, LastValue, Indicator).contains(this)


    companion object {
        // Any name that valueOf rejects, such as a different letter case, returns Unknown instead
        // of throwing.
        fun safeValueOf(string: String) = try {
            valueOf(string)
        } catch (e:Exception){
            Unknown
        }
    }
}
