/*
 * Shows a full-size tinted panel with a label and two buttons that write Expanded or Collapsed
 * into a MutableState supplied by the caller. The class keeps no state of its own. Invoking it
 * renders the panel, and each click only sets state.value, so any composable that reads that state
 * recomposes and reacts to the new position.
 */
package com.pelrafen.utils.ui.sliders

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color

import com.pelrafen.utils.ui.theme.Margin

internal class PreviewHorisontalSlidingContent(
    private val state: MutableState<SlidingPosition>,
) {
    @Composable
    operator fun invoke(boxScope: BoxScope) = renderContent(boxScope)

    @Composable
    private fun renderContent(boxScope: BoxScope) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0x400000FF)),
            contentAlignment = Alignment.TopStart
        ) {
            // Items stack from the top-left corner of the panel, separated by the theme spacing.
            Column(
                verticalArrangement = Arrangement.spacedBy(Margin.Spacing),
                horizontalAlignment = Alignment.Start
            ) {

                Text(
                    text = "START VIEW",
                    modifier = Modifier
                        .background(Color(0x20808080))
                        .alpha(0.5f)
                        .padding(Margin.L),
                )

                Button(
                    onClick = { expandState() },
                    content = { Text("EXPAND") }
                )

                Button(
                    onClick = { collapseState() },
                    content = { Text("COLLAPSE") }
                )
            }
        }
    }

    private fun expandState() {
        // Writing to the shared state is the whole effect; recomposition of whoever reads it does
        // the rest.
        state.value = SlidingPosition.Expanded
    }

    private fun collapseState() {
        state.value = SlidingPosition.Collapsed
    }
}
