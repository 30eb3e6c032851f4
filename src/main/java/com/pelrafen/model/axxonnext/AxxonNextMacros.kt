package com.pelrafen.model.axxonnext

import com.google.gson.annotations.SerializedName

/** The macros as "v1/logic_service/macros" lists them, with their modes. */
data class AxxonNextMacros(
    @SerializedName("items")
    val items: List<Item> = emptyList()
) {
    data class Item(
        @SerializedName("guid")
        val guid: String = "",
        @SerializedName("name")
        val name: String = "",
        @SerializedName("mode")
        val mode: Mode = Mode()
    ) {
        fun toAxxonNextAction() = AxxonNextAction(guid, name)
    }

    /** enabled: can run; is_add_to_menu: shown in the menu; autorule: set for macros run by a rule. */
    data class Mode(
        @SerializedName("enabled")
        val enabled: Boolean = false,
        @SerializedName("is_add_to_menu")
        val is_add_to_menu: Boolean = false,
        @SerializedName("autorule")
        val autorule: Any? = null
    )
}
