/*
 * Shows the plan view and passes the target's cameraId as targetId; navTarget must be
 * NavTarget.Plan, or the cast throws ClassCastException.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.pelrafen.an4.ui.plan.PlanView
import com.pelrafen.an4.ui.utils.NavTarget

class PlanNavContent(private val navTarget: NavTarget) {
    @Composable
    operator fun invoke(modifier: Modifier) {
        PlanView(serverId = navTarget.serverId, targetId = (navTarget as NavTarget.Plan).cameraId)
    }

}
