/*
 * Wraps a navigation target as a composable lambda that draws its label from the string resource
 * item.name, on one line with an ellipsis.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.pelrafen.an4.ui.utils.NavTarget

class NavigationItemTextContent(
    private val item: NavTarget,
    private val fontWeightAnimated: State<Int>,
) : @Composable (() -> Unit) {

    @Composable
    override fun invoke() {
        Text(stringResource(id = item.name),
            fontWeight = FontWeight(fontWeightAnimated.value),
            letterSpacing = 0.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.titleMedium)
    }
}
