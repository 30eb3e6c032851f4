/*
 * Draws one equal-width segment of a row of choices. Each segment takes the full row height and
 * shows content for its own selectedValue. Its focus state is written into focusColorState, which
 * the caller shares and reads. A click passes selectedValue to onSelect unless disabled is true.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import com.pelrafen.utils.ui.theme.Margin

@Composable
private fun <T : Any> SwipeToggleItemContent(
    rowScope: RowScope,
    focusColor: Color,
    disabled: Boolean,
    interactionSource: MutableInteractionSource,
    onSelect: (T) -> Unit,
    selectedValue: T,
    focusColorState: MutableState<Color>,
    content: @Composable (T) -> Unit
) {
    // run brings RowScope into scope, which the weight modifier needs, so sibling segments split
    // the row width equally.
    rowScope.run {
        // Padding comes before the focus and click modifiers, so the clickable area excludes the
        // margins. Losing focus writes Color.Unspecified and gaining it writes focusColor.
        // indication is null, so no ripple is drawn, while the shared interactionSource still
        // reports presses.
        Box(
            modifier = Modifier
                .weight(weight = 1f)
                .fillMaxHeight()
                .padding(horizontal = Margin.m, vertical = Margin.t)
                .onFocusChanged { focusColorState.value = if (!it.isFocused) Color.Unspecified else focusColor }
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = !disabled,
                    onClick = { onSelect(selectedValue) }
                ),
            contentAlignment = Alignment.Center,
            content = { content(selectedValue) }
        )
    }
}
