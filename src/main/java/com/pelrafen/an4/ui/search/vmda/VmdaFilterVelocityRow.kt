package com.pelrafen.an4.ui.search.vmda

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.icons.rounded.Speed
import androidx.compose.runtime.Composable
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.events.FilterRange
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.model.axxonnext.search.VmdaSearchRequestBody

/**
 * Renders the velocity filter row from the request conditions.
 */
class VmdaFilterVelocityRow(
    private val requestState: VmdaSearchRequestBody,
    private val model: VmdaModel
) {

    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        with(model) {
            // With no velocity condition an empty Interval() is shown; removing only sets velocity
            // to null and leaves field visibility unchanged.
            FilterRange(
                icon = Iconz.Speed,
                title = R.string.vmda_velocity,
                subtitle = R.string.vmda_velocity_hint,

                interval = requestState.conditions?.velocity?.toInterval()
                    ?: Interval(),
                onIntervalChanged = { model.velocity = it },

                isRemovable = true,
                remove = { model.velocity = null }
            )
        }
    }

}
