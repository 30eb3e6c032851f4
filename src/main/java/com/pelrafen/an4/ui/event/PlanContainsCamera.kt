/*
 * Checks whether a camera id appears as a point in any layer of any plan. Java callers reach it
 * through class EventItemStateKt.
 */
@file:JvmName("EventItemStateKt")

package com.pelrafen.an4.ui.event

import com.pelrafen.model.intellect.map.Plan

/**
 * Stops at the first match, and an empty plan list returns false.
 */
fun planContainsCamera(plans: List<Plan>, cameraId: String): Boolean =
    plans.any { plan ->
        plan.layers.any { layer ->
            layer.points.any { point ->
                point.id == cameraId
            }
        }
    }
