/*
 * Holds the sources, image and accuracy for a face search request; every field is mutable.
 */
package com.pelrafen.model.axxonnext.search

data class FaceSearchRequestBody(
        var sources: List<String> = emptyList(),
        var image: String = "",
        var accuracy: Float = 0.0f
)
