/*
 * Mutable holder that keeps the index and edge coordinates as strings, all defaulting to empty.
 */
package com.pelrafen.model.axxonnext

data class Rectangle(
    var index: String = "",
    var left: String = "",
    var top: String = "",
    var right: String = "",
    var bottom: String = ""
)
