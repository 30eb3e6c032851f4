/*
 * Gson-mapped barcode: JSON keys value, img and tag fill code, image and tag, and only image and
 * tag may be null.
 */
package com.pelrafen.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Barcode(
    @Expose
    @SerializedName("value")
    val code: String,

    @Expose
    @SerializedName("img")
    val image: String?,

    @Expose
    @SerializedName("tag")
    val tag: String?
)
