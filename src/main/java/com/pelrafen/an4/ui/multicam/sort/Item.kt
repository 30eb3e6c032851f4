/*
 * Entry with a fixed id and name and mutable enabled/changed flags.
 */
package com.pelrafen.an4.ui.multicam.sort

data class Item(
    val id: String,
    val name: String,
    var isEnabled: Boolean,
    var isChanged: Boolean = false
)
