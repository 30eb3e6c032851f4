/*
 * Holds composable lambdas for two text labels and an icon in an object, so every caller shares
 * one instance of each.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.rounded.ArrowDropUp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.theme.Size

@Suppress("ComposableClassName")
object ComposableSingletonsCrashDialog {
    /**
     * The RowScope receiver lets this lambda fill a content slot whose children are laid out in a
     * Row, such as a Material button's.
     */
    internal val copyText: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.action_copy))
    }

    /**
     * A null content description marks the icon as decorative, so accessibility services skip it.
     */
    internal val arrowUpIcon: @Composable () -> Unit = {
        Icon(
            modifier = Modifier.size(Size.S),
            imageVector = Iconz.ArrowDropUp,
            contentDescription = null
        )
    }

    internal val supportText: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.support))
    }
}
