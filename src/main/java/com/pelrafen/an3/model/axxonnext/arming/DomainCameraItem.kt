package com.pelrafen.an3.model.axxonnext.arming

import com.google.gson.annotations.SerializedName

/**
 * isActivated and enabled default to true, so a missing key counts as active and enabled, while
 * armed defaults to false. Only accessPoint is var and can be reassigned after parsing.
 */
data class DomainCameraItem(
    /**
     * Device access point.
     */
    @SerializedName("access_point")
    var accessPoint: String = "",
    /**
     * Name that is used in displaying to user.
     */
    @SerializedName("display_name")
    val displayName: String = "",
    /**
     * ID that is used in displaying to user.
     */
    @SerializedName("display_id")
    val displayId: String = "",
    /**
     * The information about the access to the device,
     * assigned based on user rights.
     */
    @SerializedName("camera_access")
    val cameraAccess: String = "",
    /**
     * Camera arm status.
     */
    @SerializedName("armed")
    val armed: Boolean = false,
    /**
     * List of camera groups (can be an empty list).
     */
    @SerializedName("group_ids")
    val groupIds: List<String> = emptyList(),
    /**
     * When in false,
     * the state of parent camera does not affect the entity.
     */
    @SerializedName("is_activated")
    val isActivated: Boolean = true,
    /**
     * The "Enabled" field of an access point.
     */
    @SerializedName("enabled")
    val enabled: Boolean = true
)
