/*
 * Carries a list's name and description, with score left null unless given.
 */
package com.pelrafen.model.cloud.lists

data class ListRequest(
    val description: String,
    val name: String,
    val score: Float? = null
)
