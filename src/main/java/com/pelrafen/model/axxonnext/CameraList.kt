/*
 * Holds the camera list model, whose fields are filled from JSON through Gson, with
 * @SerializedName mapping the JSON keys that differ from field names. Each CameraFromList carries
 * stream and archive containers, detectors, PTZ capability sets and plain descriptive strings.
 * Every field has a non-null default, so values missing from the input leave empty strings, empty
 * lists, false or CAMERA_ACCESS_UNSPECIFIED. The only derived value is streamId, which prefers the
 * first video stream and falls back to the camera's own access point.
 */
package com.pelrafen.model.axxonnext

import com.pelrafen.api.util.StringUtils
import com.pelrafen.model.axxonnext.permissions.CameraAccess
import com.pelrafen.model.privacy_nask.PrivacyMask
import com.google.gson.annotations.SerializedName

class CameraList {

    var cameras: List<CameraFromList> = emptyList()

    class CameraFromList {

        var comment = ""
        var displayName = ""
        var ipAddress = ""
        var azimuth = ""
        var vendor = ""
        var model = ""
        var longitude = ""
        var latitude = ""
        var displayId = ""
        var accessPoint = ""
        var camera_access: CameraAccess = CameraAccess.CAMERA_ACCESS_UNSPECIFIED

        var enabled = true

        // Read from the JSON key "arm_state"; empty when the key is absent.
        @SerializedName("arm_state")
        var armState = ""

        var videoStreams = emptyList<StreamIdContainer>()
        var archives = emptyList<StreamIdContainer>()

        var groups = emptyList<String>()

        var detectors = emptyList<Detector>()

        var ptzs = emptyList<Ptz>()

        var panomorph = false

        val privacyMasks: List<PrivacyMask> = emptyList()

        var isActivated = true

        // Takes the first entry of videoStreams in list order, whatever its isDefault flag, and
        // passes its id through StringUtils.trimHosts. With no video streams it returns
        // accessPoint unchanged.
        val streamId: String
            get() {
                return if (videoStreams.isNotEmpty()) {
                    StringUtils.trimHosts(videoStreams[0].id)
                } else {
                    accessPoint
                }
            }
    }

    class Detector {
        /**
         * The detector's id comes from the JSON key "accessPoint".
         */
        @SerializedName("accessPoint")
        var id = ""
        @SerializedName("displayName")
        var displayName = ""
        var type = ""
        @SerializedName("events")
        var eventTypes = emptyList<String>()
        var isActivated = true
    }

    class Ptz {
        /**
         * The PTZ id also comes from "accessPoint"; the movement, focus, zoom and iris
         * capabilities are each a PtzFeature of mode flags.
         */
        @SerializedName("is_active")
        var isActive = false
        @SerializedName("accessPoint")
        var id = ""
        var move = PtzFeature()
        var focus = PtzFeature()
        var pointMove = false
        var zoom = PtzFeature()
        var iris = PtzFeature()
        var areaZoom = false
    }

    /**
     * Each flag marks one control mode a PTZ capability supports, and all four default to false.
     */
    class PtzFeature {
        var isAuto = false
        var isContinous = false
        var isRelative = false
        var isAbsolute = false
    }

    /**
     * Used for both live video streams and archives; storage fields are read from "storage" and
     * "storageDisplayName".
     */
    class StreamIdContainer {
        @SerializedName("accessPoint")
        var id = ""
        @SerializedName("storage")
        var storageId = ""
        @SerializedName("storageDisplayName")
        var storageDisplayName = ""
        @SerializedName("default")
        var isDefault = false
        @SerializedName("isEmbedded")
        var isEmbedded = false
    }
}
