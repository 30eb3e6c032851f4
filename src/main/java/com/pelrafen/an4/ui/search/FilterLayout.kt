/*
 * Lays out two composable slots for a search filter screen, picking the arrangement from the width
 * that BoxWithConstraints measures. Above 600 dp, the first slot sits in a column capped at half
 * the width, and the second fills the rest and scrolls on its own. Otherwise both slots stack in
 * one centred column capped at Size.H3. Both slots default to empty lambdas.
 */
package com.pelrafen.an4.ui.search

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pelrafen.utils.ui.verticalScrollbar
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

@Composable
fun FilterLayout(
    modifier: Modifier = Modifier,
    firstContent: @Composable ColumnScope.() -> Unit = {},
    secondContent: @Composable ColumnScope.() -> Unit = {},
) {
    BoxWithConstraints(
        modifier = Modifier.then(modifier),
        contentAlignment = Alignment.Center
    ) {
        // Wide screens place both parts side by side, narrow ones stack them in one scrolling column
        if (maxWidth > 600.dp) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(Margin.L),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The label reaches the box's maxWidth from inside the Row scope, so a 900 dp
                // screen caps this column at 450 dp.
                Column(
                    modifier = Modifier.widthIn(max = this@BoxWithConstraints.maxWidth / 2),
                    verticalArrangement = Arrangement.spacedBy(Margin.M),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Together with spacedBy, these spacers leave a Margin.M gap above and below
                    // the slot content.
                    Spacer(modifier = Modifier.size(Margin.M))
                    firstContent()
                    Spacer(modifier = Modifier.size(Margin.M))
                }

                // The scrollbar and the scroll modifier get the same state, so the scrollbar
                // follows the column's scroll position.
                val vss = rememberScrollState()
                // weight(1f) gives this column all the width left after the first column and the
                // Margin.L gap.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .verticalScrollbar(state = vss)
                        .verticalScroll(state = vss),
                    verticalArrangement = Arrangement.spacedBy(Margin.M),
                    horizontalAlignment = Alignment.Start
                ) {
                    Spacer(modifier = Modifier.size(Margin.M))
                    secondContent()
                    Spacer(modifier = Modifier.size(Margin.M))
                }
            }
        } else {
            // Each branch remembers its own scroll state at a different place in the composition,
            // so crossing 600 dp resets the scroll position.
            val vss = rememberScrollState()
            Column(
                modifier = Modifier
                    .widthIn(max = Size.H3)
                    .padding(
                        horizontal = 0.dp,
                        vertical = 0.dp,
                    )
                    .verticalScroll(state = vss)
                    .verticalScrollbar(state = vss)
                    .align(Alignment.Center),
                verticalArrangement = Arrangement.spacedBy(Margin.Spacing),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Even at zero size, this spacer adds one Margin.Spacing gap above firstContent.
                Spacer(modifier = Modifier.size(0.dp))
                firstContent()
                secondContent()
            }
        }
    }
}
