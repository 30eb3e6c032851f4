/*
 * Returns the client's flow of floor plan lists; floorPlan() must be non-null, or the !! throws
 * NullPointerException.
 */
package com.pelrafen.an4.ui.plan

import com.pelrafen.api.common.Client
import com.pelrafen.model.intellect.map.Plan
import kotlinx.coroutines.flow.Flow

internal suspend fun Client.loadFloorPlans(): Flow<List<Plan>> =
    floorPlan()!!.plans()
