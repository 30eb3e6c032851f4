/*
 * Gson reference to a macro by guid and friendly name, both empty when absent.
 */
package com.pelrafen.model.axxonnext.events

import com.google.gson.annotations.SerializedName

data class MacroRef(
    @SerializedName("guid") val guid: String = "",
    @SerializedName("friendly_name") val friendly_name: String = "",
)
