/*
 * Holds the source list and plate pattern for a plate search; plate defaults to "*".
 */
package com.pelrafen.model.axxonnext.search

data class AutoSearchRequestBody(
        val sources: List<String> = emptyList(),
        val plate: String = "*")
