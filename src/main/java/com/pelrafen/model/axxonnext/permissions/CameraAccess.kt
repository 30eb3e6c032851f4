package com.pelrafen.model.axxonnext.permissions

/**
 * What a user may see of a camera. UNSPECIFIED (no rule given, as for servers without
 * permissions) allows everything.
 */
enum class CameraAccess {
    CAMERA_ACCESS_UNSPECIFIED,
    CAMERA_ACCESS_FORBID,
    CAMERA_ACCESS_ONLY_LIVE,
    CAMERA_ACCESS_ONLY_ARCHIVE,
    CAMERA_ACCESS_LIVE_ARCHIVE,
    CAMERA_ACCESS_FULL;

    fun canSeeLive(): Boolean = this != CAMERA_ACCESS_FORBID && this != CAMERA_ACCESS_ONLY_ARCHIVE

    fun canSeeArchive(): Boolean = this != CAMERA_ACCESS_FORBID && this != CAMERA_ACCESS_ONLY_LIVE

    fun canNotSeeLive(): Boolean = !canSeeLive()

    fun canNotSeeArchive(): Boolean = !canSeeArchive()
}
