/*
 * Draws one plan from the list as a chip, taking the plan by list index. The chip uses the primary
 * color when its plan's id equals currentPlanId, and the surface color otherwise. The chip is
 * labelled with the plan's name, and only its trailing click hands that plan to onPlanChosen.
 */
package com.pelrafen.an4.ui.plan

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

import com.pelrafen.model.intellect.map.Plan
import com.pelrafen.utils.ui.Chip

class PlanChipItem(
    private val items: List<Plan>,
    private val currentPlanId: String?,
    private val onPlanChosen: (Plan) -> Unit
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // An index outside items makes this lookup throw.
        val item = items[index]
        // Tapping does nothing; the plan is chosen only through the trailing click.
        Chip(
            onClick = {},
            color = if (item.id == currentPlanId) {
                MaterialTheme.colorScheme.primary
            } else {
                MaterialTheme.colorScheme.surface
            },
            value = item.name,
            onTrailingClick = { onPlanChosen(item) }
        )
    }
}
