/*
 * Two constant lists of event type names: ten under filter and one under counter.
 */
package com.pelrafen.model

object IgnoredEventTypes {

    val filter = listOf("MotionMask", "TargetList", "BinaryMask", "ObjectCountMask", "QueueMask",
            "ColorMask", "PrivateMask", "SmokeMask", "HumanBoneTargetList", "ObjectDescriptorEvent")

    val counter = listOf("GeoPosition")
}
