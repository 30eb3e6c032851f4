/*
 * State for face lists: a link, its MetaData, an optional Bitmap, a Loading status starting Idle,
 * and a pagination flag starting false.
 */
package com.pelrafen.an4.ui.lists

import android.graphics.Bitmap

import com.pelrafen.model.cloud.lists.face.MetaData
import com.pelrafen.utils.ui.Loading

data class FaceListsState(
    val faceLink: String = "",
    val data: MetaData = MetaData(),
    val face: Bitmap? = null,
    val loadingFaces: Loading = Loading.Idle,
    val canPaginate: Boolean = false
)
