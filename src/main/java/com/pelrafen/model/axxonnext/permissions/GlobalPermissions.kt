package com.pelrafen.model.axxonnext.permissions

import com.google.gson.annotations.SerializedName

/**
 * The user's role permissions. With unrestricted access every feature is allowed; otherwise only
 * those listed in feature_access. The defaults (used where a server has no permissions, or they
 * could not be read) allow everything.
 */
data class GlobalPermissions(
    @SerializedName("unrestricted_access")
    val unrestricted_access: UnrestrictedAccess = UnrestrictedAccess.UNRESTRICTED_ACCESS_YES,
    @SerializedName("feature_access")
    val feature_access: List<FeatureAccess> = emptyList(),
    @SerializedName("default_camera_access")
    val video: CameraAccess = CameraAccess.CAMERA_ACCESS_FULL,
    @SerializedName("restrictions")
    val restrictions: Restrictions = Restrictions()
) {
    /** Limits on how video is shown: with force_username_watermarking the user's name is drawn over it. */
    data class Restrictions(
        @SerializedName("force_username_watermarking")
        val force_username_watermarking: Boolean = false
    )

    enum class UnrestrictedAccess { UNRESTRICTED_ACCESS_NO, UNRESTRICTED_ACCESS_YES }

    enum class FeatureAccess {
        FEATURE_ACCESS_ALERTS,
        FEATURE_ACCESS_MAPS,
        FEATURE_ACCESS_MACROS,
        FEATURE_ACCESS_BOOKMARKS,
        FEATURE_ACCESS_VMDA,
        FEATURE_ACCESS_AUDIT,
        FEATURE_ACCESS_PTZ,
        FEATURE_ACCESS_PTZ_EDIT_PRESETS,
        FEATURE_ACCESS_EXPORT,
        FEATURE_ACCESS_LAYOUTS,
        FEATURE_ACCESS_GROUP_PANEL
    }

    private fun allows(feature: FeatureAccess): Boolean =
        unrestricted_access == UnrestrictedAccess.UNRESTRICTED_ACCESS_YES || feature_access.orEmpty().contains(feature)

    val alerts: Boolean get() = allows(FeatureAccess.FEATURE_ACCESS_ALERTS)
    val maps: Boolean get() = allows(FeatureAccess.FEATURE_ACCESS_MAPS)
    val macros: Boolean get() = allows(FeatureAccess.FEATURE_ACCESS_MACROS)
    val bookmarks: Boolean get() = allows(FeatureAccess.FEATURE_ACCESS_BOOKMARKS)
    val vmda: Boolean get() = allows(FeatureAccess.FEATURE_ACCESS_VMDA)
    val audit: Boolean get() = allows(FeatureAccess.FEATURE_ACCESS_AUDIT)
    val ptz: Boolean get() = allows(FeatureAccess.FEATURE_ACCESS_PTZ)
    val ptzEditPresets: Boolean get() = allows(FeatureAccess.FEATURE_ACCESS_PTZ_EDIT_PRESETS)
    val export: Boolean get() = allows(FeatureAccess.FEATURE_ACCESS_EXPORT)
    val layouts: Boolean get() = allows(FeatureAccess.FEATURE_ACCESS_LAYOUTS)
}
