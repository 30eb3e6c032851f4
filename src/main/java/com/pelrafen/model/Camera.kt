/*
 * Camera description holding ids, streams, archives, access and privacy masks; every field has a
 * default, so Camera() builds an empty value.
 */
package com.pelrafen.model

import com.pelrafen.model.axxonnext.CameraList
import com.pelrafen.model.axxonnext.permissions.CameraAccess
import com.pelrafen.model.privacy_nask.Mask

/**
 * displayName and location are vars inside the data-class constructor, so changing them changes
 * equals and hashCode.
 */
data class Camera(
    val id: String = "",
    val name: String = "",
    var displayName: String = "",
    var location: Location = Location(),
    val streams: Set<String> = setOf(),
    val displayId: String = "",
    val active: Boolean = false,
    val enabled: Boolean = false,
    val panomorph: Boolean = false,
    val uuid: String = "",
    val access: CameraAccess = CameraAccess.CAMERA_ACCESS_UNSPECIFIED,
    val archives: List<CameraList.StreamIdContainer> = listOf(),
    val privacyMasks: List<Mask> = listOf()
)
