/*
 * Holds the plan screen's UI state as one immutable data class whose defaults describe an idle
 * screen with no plan, floor, image or items yet.
 */
package com.pelrafen.an4.ui.plan

import android.graphics.Bitmap
import com.pelrafen.an4.ui.utils.map_utils.PointClusterItem
import com.pelrafen.model.MacroAction
import com.pelrafen.model.intellect.map.Floor
import com.pelrafen.model.intellect.map.Plan
import com.pelrafen.utils.ui.Loading

/**
 * states maps an item id to its state string, the same shape colorByItemId and imageResIdByItemId
 * take; loading and actionExecution are kept apart so each can show its own progress.
 */
data class PlanState(
    val items: List<PointClusterItem> = emptyList(),
    val loading: Loading = Loading.Idle,
    val liveCameraId: String = "",
    val targetId: String = "",
    val floorImage: Bitmap? = null,
    val noFloorImageError: Boolean = false,
    val currentPlan: Plan? = null,
    val currentFloor: Floor? = null,
    val plans: List<Plan> = emptyList(),
    val floors: List<Floor> = emptyList(),
    val states: Map<String, String> = emptyMap(),
    val actions: List<MacroAction> = emptyList(),
    val showActions: Boolean = false,
    val actionExecution: Loading = Loading.Idle,
)
