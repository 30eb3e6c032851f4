/*
 * Places each measured page, in list order, into the placement scope, and afterwards attaches an
 * ObservableScopeInvalidator built from the shared state.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.foundation.lazy.layout.ObservableScopeInvalidator
import androidx.compose.foundation.pager.MeasuredPage
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Placeable
import kotlin.jvm.internal.Lambda

internal class PagerPlacementLambda(
    val pages: ArrayList<MeasuredPage>,
    val scopeInvalidatorState: MutableState<Unit>,
) : Lambda<Unit>(1), (Placeable.PlacementScope) -> Unit {
    override fun invoke(placeableScope: Placeable.PlacementScope) {
        var i = 0
        // The size is read once, so pages appended to the list during this loop are not placed.
        val pagesCount = pages.size
        while (i < pagesCount) {
            pages[i].place(placeableScope)
            i++
        }
        ObservableScopeInvalidator(scopeInvalidatorState).attachToScope()
    }
}
