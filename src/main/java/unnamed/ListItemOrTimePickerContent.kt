/*
 * Two composables that pass their arguments through unchanged and in the same order: one to
 * CircularLayout with an angle, the other to OffsetToBaselineOrCenter with an offset.
 */
package unnamed

import androidx.compose.material.OffsetToBaselineOrCenter
import androidx.compose.material3.CircularLayout
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

@Composable
public fun ListItemOrTimePickerContent(
  modifier: Modifier,
  angle: Dp,
  content: @Composable () -> Unit
): Unit =
  CircularLayout(modifier, angle, content)

@Composable
public fun OffsetListItemContent(
  offset: Dp,
  modifier: Modifier,
  content: @Composable () -> Unit
): Unit =
  OffsetToBaselineOrCenter(offset, modifier, content)
