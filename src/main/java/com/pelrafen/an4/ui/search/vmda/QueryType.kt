/*
 * Maps each query kind to a string; three kinds share "zone".
 */
package com.pelrafen.an4.ui.search.vmda

enum class QueryType(val value: String) {
    MOVING("zone"),
    STAYING("zone"),
    MANY("zone"),
    LINE("line"),
    TRANSITION("transition"),
}
