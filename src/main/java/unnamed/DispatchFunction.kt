/*
 * Routes one untyped argument to one of many small conversions or callbacks, picked by the index
 * fixed at construction. Most branches cast the argument to the type their target expects, so a
 * mismatched argument throws ClassCastException. Several indices ignore the argument and return a
 * constant.
 */
package unnamed

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintSetScope
import com.pelrafen.an4.ui.arm_status.ArmingModel
import com.pelrafen.an4.ui.arm_status.ListItem
import com.pelrafen.an4.ui.camera.ruler2.centerAndFillHeight
import com.pelrafen.an4.ui.camera.ruler2.centerFillHeightToParent
import com.pelrafen.an4.ui.camera.ruler2.centerToParent
import com.pelrafen.an4.ui.camera.ruler2.constrainVerticalBounds
import com.pelrafen.an4.ui.camera.ruler2.constrainVerticalBoundsAlt
import com.pelrafen.an4.ui.camera.ruler2.defineRulerConstraints
import com.pelrafen.an4.ui.camera.views.stopVideoView
import com.pelrafen.an4.ui.dashboards.common.Point
import com.pelrafen.an4.ui.dashboards.common.ignoreChartBarData
import com.pelrafen.an4.ui.dashboards.common.ignoreRangeBarData
import com.pelrafen.an4.ui.dashboards.widgets.chart.ChartModel
import com.pelrafen.an4.utils.video.exo.ExoVideoView
import com.pelrafen.api.axxonnext.AxxonNextConfiguration
import com.pelrafen.utils.pickers.date.toDatePickerValue
import com.pelrafen.utils.ui.ignoreIndex
import com.pelrafen.utils.ui.sliders.SlidingPosition
import com.pelrafen.utils.ui.sliders.ignorePosition
import com.google.android.gms.maps.model.CameraPosition
import com.google.maps.android.compose.CameraPositionState
import com.himanshoe.charty.bar.model.BarData
import java.time.LocalDate
import kotlinx.coroutines.CoroutineDispatcher

/**
 * index is never range-checked: any value above 28, and any negative value, reaches the
 * date-picker conversion in the else branch.
 */
class DispatchFunction(val index: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (index) {
            0 -> ignorePosition(p1 as SlidingPosition)
            1 -> ArmingModel.toProgressItem(p1 as ListItem)
            2 -> AxxonNextConfiguration.fromString(p1 as String)
            // A null or non-Int argument throws here, because the cast is to a non-null Int.
            3 -> ignoreIndex(p1 as Int)
            // Builds a new CameraPositionState from the given position on every call, rather than
            // updating an existing one.
            4 -> CameraPositionState(p1 as CameraPosition)
            5 -> stopVideoView(p1 as ExoVideoView)
            6 -> ChartModel.mapPoint(p1 as Point)
            7 -> ignoreChartBarData(p1 as BarData)
            8 -> ignoreRangeBarData(p1 as BarData)
            // Indices 9 through 21 never read p1, so any argument, even null, is accepted. They
            // return Unit or false: for example, index 9 gives Unit and index 10 gives false.
            9 -> Unit
            10 -> false
            11 -> false
            12 -> false
            13 -> Unit
            14 -> Unit
            15 -> false
            16 -> Unit
            17 -> Unit
            18 -> false
            19 -> false
            20 -> Unit
            21 -> Unit
            22 -> centerToParent(p1 as ConstrainScope)
            23 -> centerAndFillHeight(p1 as ConstrainScope)
            24 -> constrainVerticalBounds(p1 as ConstrainScope)
            25 -> constrainVerticalBoundsAlt(p1 as ConstrainScope)
            26 -> centerFillHeightToParent(p1 as ConstrainScope)
            27 -> defineRulerConstraints(p1 as ConstraintSetScope)
            // A safe cast, unlike the other branches: a null or non-dispatcher argument returns
            // null instead of throwing.
            28 -> p1 as? CoroutineDispatcher
            else -> toDatePickerValue(p1 as LocalDate)
        }
    }
}
