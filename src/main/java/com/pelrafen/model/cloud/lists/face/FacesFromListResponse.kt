/*
 * Pairs a list of faces with a totalCount that is stored separately from the list's size.
 */
package com.pelrafen.model.cloud.lists.face

data class FacesFromListResponse(
    val faces: List<Face>,
    val totalCount: Int
)
