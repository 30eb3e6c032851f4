/*
 * Draws a preview bottom panel into a caller's Box and lets it change a shared sliding position.
 * BottomViewContent emits a centered "BOTTOM VIEW" label, then a header and a long list of rows.
 * Tapping the label writes SlidingPosition.Collapsed into the state given to the constructor, and
 * any code reading that state sees the change on recomposition. The list rows take taps without
 * acting on them.
 */
package com.pelrafen.utils.ui.sliders

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

internal class PreviewBottomViewContent(
    private val state: MutableState<SlidingPosition>,
) {

    @Composable
    fun BoxScope.BottomViewContent() {
        // The label is emitted first, so the list that follows is drawn above it inside the same
        // Box.
        ShowcaseCollapseLabel()
        ShowcaseList()
    }

    @Composable
    private fun BoxScope.ShowcaseCollapseLabel() =
        Text(
            text = "BOTTOM VIEW",
            modifier = Modifier
                .align(alignment = Alignment.Center)
                .collapse()
        )

    @Composable
    private fun BoxScope.ShowcaseList() =
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "BOTTOM VIEW HEADER",
                modifier = Modifier
                    .fillMaxWidth()
                    .height(Size.M)
            )
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color(0x40808080)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A hundred rows give the preview content far taller than the header, with indices
                // 0 to 99 shown as "Item 0" to "Item 99".
                repeat(100) {
                    Box(
                        modifier = Modifier.doNothing(),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Text(
                            text = "Item $it",
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(all = 8.dp)
                        )
                    }
                }
            }
        }

    /**
     * Order matters here. The background comes before alpha, so only the text is faded to half.
     * Clickable comes after padding, so only the area inside the Margin.L padding reacts to a tap.
     */
    private fun Modifier.collapse(): Modifier = this
        .background(color = Color(0x20808080))
        .alpha(0.5f)
        .padding(Margin.L)
        .clickable { state.collapse() }

    /**
     * A clickable with an empty handler still consumes the tap, so pressing a row does nothing and
     * the press goes no further.
     */
    private fun Modifier.doNothing() = clickable { /* Do nothing */ }

    private companion object {
        /**
         * Writing value notifies Compose readers of this state, which is how a tap on the label
         * reaches whatever observes the sliding position.
         */
        private fun MutableState<SlidingPosition>.collapse() {
            value = SlidingPosition.Collapsed
        }
    }
}
