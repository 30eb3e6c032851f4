/*
 * Describes a face; every field has a default, so MetaData() gives empty strings, age 0 and gender
 * "unknown".
 */
package com.pelrafen.model.cloud.lists.face

data class MetaData(
    val name: String = "",
    val surname: String = "",
    val comment: String = "",
    val additionalComment: String = "",
    val age: Int = 0,
    val gender: String = "unknown",
    val department: String = "",
    val title: String = ""
)
