/*
 * Holds one face entry; every field except meta has a default, with id defaulting to -1.
 */
package com.pelrafen.model.cloud.lists.face

data class Face(
    val id: Long = -1,
    val downloadLink: String = "",
    val previewLink: String = "",
    val createTime: String = "",
    val meta: MetaData,
)
