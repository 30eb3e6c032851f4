/*
 * Holds one list's fields, and every field has a default, with id set to -1.
 */
package com.pelrafen.model.cloud.lists

data class ListResponse(
    val description: String = "",
    val id: Long = -1,
    val listSize: Int = 0,
    val name: String = "",
    val ownerId: Long = 0,
    val score: Float = 0F,
    val vmsId: String = ""
)
