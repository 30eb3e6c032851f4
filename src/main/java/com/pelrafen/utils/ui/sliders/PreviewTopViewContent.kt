/*
 * Draws a translucent blue top panel that fills the caller's Box, with a centered "TOP VIEW"
 * label. Tapping the label sets the shared sliding state to SlidingPosition.Expanded. It mirrors
 * the bottom panel's label, using the same modifier chain with the opposite target value.
 */
package com.pelrafen.utils.ui.sliders

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import com.pelrafen.utils.ui.theme.Margin

internal class PreviewTopViewContent(
    private val state: MutableState<SlidingPosition>,
) {

    @Composable
    fun BoxScope.TopViewContent() {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = Color(0x400000FF)),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = "TOP VIEW",
                modifier = Modifier
                    .align(alignment = Alignment.Center)
                    .expand()
            )
        }
    }

    /**
     * Uses the same order as the bottom label: the background stays unfaded, the text is drawn at
     * half alpha, and taps count only inside the padding.
     */
    private fun Modifier.expand(): Modifier = this
        .background(color = Color(0x20808080))
        .alpha(0.5f)
        .padding(Margin.L)
        .clickable { state.expand() }

    private companion object {
        /**
         * Setting value to Expanded is the only write this class makes to the state.
         */
        private fun MutableState<SlidingPosition>.expand() {
            value = SlidingPosition.Expanded
        }
    }
}
