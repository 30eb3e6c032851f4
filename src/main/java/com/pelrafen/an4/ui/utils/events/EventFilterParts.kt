package com.pelrafen.an4.ui.utils.events

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.rounded.MoreHoriz
import androidx.compose.material.icons.rounded.Visibility
import androidx.compose.material.icons.rounded.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconToggleButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.input.VisualTransformation
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.theme.Margin

/**
 * Icons of the loose filter rows.
 */
object BuildMaterialsIcon {
    object Straight {
        val EllipsisH: ImageVector get() = Iconz.MoreHoriz
    }

    object Filled {
        val ArrowDropDown: ImageVector get() = Icons.Filled.ArrowDropDown
        val Check: ImageVector get() = Icons.Filled.Check
    }
}

/**
 * The label of a range: its text for a value, its length and its least value.
 */
interface ILabel : (Any?) -> String {
    val length: Int
    val min: Any
}

/**
 * Shows digits only.
 */
fun IntegerVisualTransformation(): VisualTransformation =
    ObjectBoundingBoxVisualTransformationFormatter(allowDot = false)

/**
 * Shows digits and the decimal dot only.
 */
fun FloatVisualTransformation(): VisualTransformation =
    ObjectBoundingBoxVisualTransformationFormatter(allowDot = true)

/**
 * Shows the text as it is.
 */
val NO_VISUAL_TRANSFORMATION: VisualTransformation = VisualTransformation.None

/**
 * Whether detected objects are drawn over the video.
 */
enum class ShowDetection(val icon: ImageVector) {
    ON(Iconz.Visibility),
    OFF(Iconz.VisibilityOff),
}

/**
 * One toggle per ShowDetection value; the selected one is checked, a tap selects another.
 */
@Composable
fun VMDATabletVisibilitySwitchingView(
    selectShowDetectionState: (ShowDetection) -> Unit,
    selectedShowDetection: ShowDetection,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(Margin.S),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ShowDetection.entries.forEach { showDetection ->
            IconToggleButton(
                checked = showDetection == selectedShowDetection,
                onCheckedChange = { selectShowDetectionState(showDetection) },
            ) {
                Icon(imageVector = showDetection.icon, contentDescription = showDetection.name)
            }
        }
    }
}
