/*
 * Draws a step button's icon from the pair's ImageVector, with no content description and the step
 * number unused.
 */
package com.pelrafen.an4.ui.utils.events

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

class FilterCountIconContent(
    private val pair: Pair<Int, ImageVector>
){
    @Composable
    fun Content(){
        Icon(pair.second, null)
    }

}
