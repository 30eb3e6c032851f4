/*
 * Turns a macro listed by the server into a MacroAction that can be run by its id.
 */
package com.pelrafen.model.axxonnext

import com.pelrafen.model.MacroAction
import com.google.gson.annotations.SerializedName

/** A macro as "macro/list" lists it. */
data class AxxonNextAction(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("name")
    override val name: String = ""
) : MacroAction {
    override fun id(): String = id

    /**
     * macroCommands stays null when the answer has no such key.
     */
    data class Response(
        @SerializedName("macroCommands")
        val macroCommands: List<AxxonNextAction>? = null
    )
}
