/*
 * Picks a marker colour and a drawable resource for a plan item from its state string, which is
 * looked up by id in an id-to-state map. Both functions treat a missing id as an empty state and
 * return the first branch whose substring test matches, so the order of the checks decides the
 * result whenever one keyword contains another. The choice of icon branches on the id prefix first
 * and then on the state.
 */
@file:JvmName("UtilsKt")

package com.pelrafen.an4.ui.plan

import androidx.compose.ui.graphics.Color
import com.pelrafen.an4.R
import com.pelrafen.utils.ui.MaterialColors

/**
 * An id absent from the map gives an empty state, which matches no branch and yields green_100.
 * "alarmed" also contains "armed", so it gets red_200 only because the red branch is tested first.
 */
fun colorByItemId(pointStateItems: Map<String, String>, id: String): Color {
    val state = pointStateItems[id] ?: ""
    return when {
        state.contains("alarmed") ||
                state.contains("cracked") ||
                state.contains("failed") -> MaterialColors.red_200

        state.contains("armed") -> MaterialColors.orange_200

        state.contains("fire") -> MaterialColors.yellow_400

        // Reached only when no earlier keyword occurs, so a state holding both "failed" and
        // "disconnected" still gives red_200.
        state.contains("disabled") ||
                state.contains("disconnected") -> MaterialColors.grey_300

        else -> MaterialColors.green_100
    }
}

/**
 * Returns a drawable resource id. An id with none of the listed prefixes gets web2_obj, and a
 * missing state falls through to each family's plain icon.
 */
fun imageResIdByItemId(pointStateItems: Map<String, String>, id: String): Int {
    val state = pointStateItems[id] ?: ""
    return when {
        id.startsWith("CAM") -> {
            when {
                // Recording is tested first, so it outranks any connection keyword in the same
                // state.
                state.contains("recording") -> R.drawable.web2_cam_rec
                // Must stay before "connected", which is a substring of "disconnected".
                state.contains("disconnected") -> R.drawable.web2_cam_disabled
                state.contains("connected") -> R.drawable.web2_cam_connected
                state.contains("disabled") -> R.drawable.web2_cam_disabled
                else -> R.drawable.web2_cam
            }
        }
        id.startsWith("MACRO") -> {
            when {
                state.contains("disabled") -> R.drawable.web2_macro_disabled
                else -> R.drawable.web2_macro_normal
            }
        }
        id.startsWith("GRAY") -> {
            when {
                // Same order as for cameras: "disconnected" has to be matched before "connected".
                state.contains("disconnected") -> R.drawable.web2_gray_disconnected
                state.contains("connected") -> R.drawable.web2_gray_connected
                state.contains("disabled") -> R.drawable.web2_gray_disabled
                state.contains("confirmed") -> R.drawable.web2_gray_confirmed
                else -> R.drawable.web2_gray
            }
        }
        id.startsWith("GRELE") -> {
            when {
                // Checked before "on", because "disconnected" contains "on".
                state.contains("disconnected") -> R.drawable.web2_grele_disconnected
                state.contains("on") -> R.drawable.web2_grele_on
                state.contains("disabled") -> R.drawable.web2_grele_disabled
                else -> R.drawable.web2_grele
            }
        }
        id.startsWith("ORION_PRO") -> {
            // Removes the first "ORION_PRO_" so that the subtype prefix can be tested; for
            // example, "ORION_PRO_PULT_1" becomes "PULT_1" and gets the pult icon.
            val orionId = id.replaceFirst("ORION_PRO_", "");
            when {
                orionId.startsWith("ZONE_S2000_KDL")
                        || orionId.startsWith("ZONE_SIGNAL_20")
                        || orionId.startsWith("ZONE_UO_4S") -> {
                    when {
                        state.contains("alarmed") -> R.drawable.web2_orion_pro_zone_alarmed
                        state.contains("disarmed") -> R.drawable.web2_orion_pro_zone_disarmed
                        // Checked after "alarmed" and "disarmed", because both also contain "armed".
                        state.contains("armed") -> R.drawable.web2_orion_pro_zone_armed
                        // After the arming states, "disabled" outranks "failed", "fire" and
                        // "unknown" when several of them appear together.
                        state.contains("disabled") -> R.drawable.web2_orion_pro_zone_disabled
                        state.contains("failed") -> R.drawable.web2_orion_pro_zone_failed
                        state.contains("fire") -> R.drawable.web2_orion_pro_zone_fire
                        state.contains("unknown") -> R.drawable.web2_orion_pro_zone_unknown
                        else -> R.drawable.web2_orion_pro_zone
                    }
                }
                orionId.startsWith("RELAY_S2000_SP1")
                        || orionId.startsWith("RELAY_SIGNAL_20")
                        || orionId.startsWith("RELAY_UO_4S") -> {
                    when {
                        state.contains("disabled") -> R.drawable.web2_orion_pro_relay_disabled
                        state.contains("failed") -> R.drawable.web2_orion_pro_relay_failed
                        state.contains("normal") -> R.drawable.web2_orion_pro_relay_normal
                        else -> R.drawable.web2_orion_pro_relay
                    }
                }
                // These three subtypes get one fixed icon each and ignore the state.
                orionId.startsWith("PART") -> R.drawable.web2_orion_pro_part_disarmed
                orionId.startsWith("PULT") -> R.drawable.web2_orion_pro_pult_unknown
                orionId.startsWith("READER") -> R.drawable.web2_orion_pro_reader_s2000_kdl_unknown
                else -> R.drawable.web2_orion_pro_unknown
            }
        }
        else -> R.drawable.web2_obj
    }
}
