/*
 * Holds one camera's server id, camera id, name, online state and location, and turns it into a
 * cluster item for the map. toClusterItem returns an anonymous BaseClusterItem whose id, title,
 * position and angle come from this camera. The angle is captured once when the item is built. The
 * position is rebuilt from location on every call.
 */
package com.pelrafen.an4.ui.multicam

import com.pelrafen.an4.ui.utils.map_utils.BaseClusterItem
import com.pelrafen.model.Location
import com.pelrafen.model.axxonnext.OnlineState
import com.google.android.gms.maps.model.LatLng

data class CameraItem(
    val serverId: Long, val cameraId: String, val name: String,
    val onlineState: OnlineState,
    val location: Location = Location(),
) {
    fun toClusterItem(): BaseClusterItem {
        return object : BaseClusterItem() {
            /**
             * Starts as cameraId; equals and hashCode both read it through getId.
             */
            private var id: String = cameraId
            private val angle: Double = location.angle
            override fun getId(): String {
                return id
            }

            /**
             * A new id also changes the results of equals and hashCode.
             */
            fun setId(id: String) {
                this.id = id
            }

            override fun getTitle(): String {
                return name
            }

            override fun getSnippet(): String? {
                return null
            }

            override fun getPosition(): LatLng {
                // A new LatLng is made on each call, so comparisons rely on LatLng value equality.
                return LatLng(location.latitude, location.longitude)
            }

            override fun getAngle(): Double {
                return angle
            }

            override fun getZIndex(): Float? {
                return null
            }

            // Items are equal when id, position and tag match
            override fun equals(other: Any?): Boolean {
                if (other is BaseClusterItem) {
                    if (getId() == other.getId() && getPosition() == other.getPosition()
                        && getTag() == other.getTag()
                    ) {
                        return true
                    }
                }
                return false
            }

            /**
             * Sums the id hash, the position hash and the tag. Items that are equal under equals
             * therefore share a hash.
             */
            override fun hashCode(): Int {
                var result = getId().hashCode()
                result += getPosition().hashCode()
                return getTag() + result
            }
        }
    }
}
