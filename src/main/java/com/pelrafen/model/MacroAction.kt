package com.pelrafen.model

/** A macro (or object action) the user can run by its id. */
interface MacroAction {
    val name: String
    fun id(): String
}
