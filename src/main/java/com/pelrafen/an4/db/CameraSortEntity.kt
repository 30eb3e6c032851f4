/*
 * A camera id and its enabled flag, stored in lists as JSON.
 */
package com.pelrafen.an4.db

data class CameraSortEntity(
    val cameraId: String,
    var isEnabled: Boolean
)
