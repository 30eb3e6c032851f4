/*
 * Immutable model, brand and firmware triple; Gson writes it under the keys given in the
 * annotations.
 */
package com.pelrafen.model

import com.google.gson.annotations.SerializedName

data class DeviceDescription(@field:SerializedName("model") val model: String,
                             @field:SerializedName("brand") val brand: String,
                             @field:SerializedName("firmware") val firmware: String)
