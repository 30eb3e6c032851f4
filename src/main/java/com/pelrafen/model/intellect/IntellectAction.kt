package com.pelrafen.model.intellect

import com.pelrafen.model.MacroAction
import com.google.gson.annotations.SerializedName

/** A macro or object action of the security server; hidden ones are not shown to the user. */
data class IntellectAction(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("name")
    override val name: String = "",
    @SerializedName("hidden")
    val hidden: Boolean = false
) : MacroAction {
    override fun id(): String = id
}
