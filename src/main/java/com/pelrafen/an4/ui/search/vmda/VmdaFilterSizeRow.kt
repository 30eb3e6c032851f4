/*
 * Renders the size filter row of a VMDA search, with separate width and height intervals taken
 * from the request's object properties. Each edit writes one dimension to the model, and clearing
 * resets both dimensions and hides the sizes field.
 */
package com.pelrafen.an4.ui.search.vmda

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.icons.rounded.Fullscreen
import androidx.compose.runtime.Composable
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.events.FilterSize
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.model.axxonnext.search.VmdaSearchRequestBody

class VmdaFilterSizeRow(
    private val requestState: VmdaSearchRequestBody,
    private val model: VmdaModel
) {

    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        with(model) {
            // Makes the nullable size the receiver, so a missing objectProperties or size gives an
            // empty Interval() for both width and height.
            with(requestState.objectProperties?.size) {
                FilterSize(
                    image = Iconz.Fullscreen,
                    title = R.string.vmda_size,
                    desc = R.string.vmda_size_hint,

                    intervalWidth = this?.width?.toInterval()
                        ?: Interval(),
                    onChangeWidth = { model.width = it },

                    intervalHeight = this?.height?.toInterval()
                        ?: Interval(),
                    onChangeHeight = { model.height = it },

                    clearable = true,
                    clear = { model.clearSizes() }
                )
            }
        }
    }

    private fun VmdaModel.clearSizes() {
        width = null
        height = null
        // Unlike the resets of the count, duration and velocity rows, clearing here also marks the
        // SIZES query field as not visible.
        setFieldVisible(
            field = VmdaViewState.QueryField.SIZES,
            isVisible = false
        )
    }

}
