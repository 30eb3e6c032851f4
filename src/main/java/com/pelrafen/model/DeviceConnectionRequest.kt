/*
 * Gson request body; the annotations fix the JSON keys, and the device description serializes as a
 * nested object.
 */
package com.pelrafen.model

import com.google.gson.annotations.SerializedName

class DeviceConnectionRequest(@field:SerializedName("name") val name: String,
                              @field:SerializedName("userCode") val userCode: String,
                              @field:SerializedName("description") val description: DeviceDescription)
