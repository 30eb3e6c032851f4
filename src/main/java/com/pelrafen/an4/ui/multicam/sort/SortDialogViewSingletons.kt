/*
 * Holds shared composable lambdas: a small drag-handle icon and two localized text labels. As
 * object properties, each lambda is created once and reused by every caller instead of being built
 * inline.
 */
package com.pelrafen.an4.ui.multicam.sort

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.rounded.DragIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.theme.Size

internal object SortDialogViewSingletons {

    val dragIndicatorIcon: (@Composable () -> Unit) = @Composable {
        val resetModifier = Modifier.size(Size.T)

        // contentDescription is null, so accessibility services treat the icon as decorative.
        Icon(
            imageVector = Iconz.DragIndicator,
            contentDescription = null,
            modifier = resetModifier
        )
    }

    /**
     * The RowScope receiver lets these labels be passed as row-based slot content.
     */
    val noOneText: (@Composable RowScope.() -> Unit) = @Composable {
        Text(text = stringResource(id = R.string.no_one))
    }

    val allText: (@Composable RowScope.() -> Unit) = @Composable {
        Text(text = stringResource(id = R.string.all))
    }
}
