/*
 * Renders the velocity filter row of a VMDA search as a single range, where the interval is read
 * from the request's conditions and each edit replaces the model's velocity.
 */
package com.pelrafen.an4.ui.search.vmda

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.icons.rounded.Speed
import androidx.compose.runtime.Composable
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.events.FilterRange
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.model.axxonnext.search.VmdaSearchRequestBody

class VmdaFilterVelocityRow(
    private val requestState: VmdaSearchRequestBody,
    private val model: VmdaModel
) {

    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        with(model) {
            FilterRange(
                image = Iconz.Speed,
                title = R.string.vmda_velocity,
                label = R.string.vmda_velocity_hint,

                interval = requestState.conditions?.velocity?.toInterval()
                    ?: Interval(),
                onChange = { model.velocity = it },

                isEnabled = true,
                onReset = { model.velocity = null }
            )
        }
    }

}
