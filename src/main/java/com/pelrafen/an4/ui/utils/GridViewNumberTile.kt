/*
 * Renders one numbered cell of a grid. The tile takes all the space its parent cell gives it and
 * paints a fixed colour behind the number.
 */
package com.pelrafen.an4.ui.utils

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.pelrafen.utils.ui.theme.Margin

/**
 * Grid tile that fills its cell and shows the number i centred.
 */
@Composable
private fun GridViewNumberTile(
    i: Int,
) {
    // fillMaxSize comes before background, so the rounded colour covers the whole cell;
    // Margin.corner sets that shape's corner radius.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0x20808080), RoundedCornerShape(Margin.corner)),
        contentAlignment = Alignment.Center
    ) {
        // Plain decimal, e.g. 7 becomes "7".
        Text(text = "$i")
    }
}
