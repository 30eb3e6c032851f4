/*
 * Keeps reusable composable lambdas as fields of one object, so callers share a single instance of
 * each; the icons have no content description and the text labels are scoped to a Row.
 */
package com.pelrafen.an4.ui.alerts

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.rounded.ArrowDropDown
import androidx.compose.material.icons.rounded.ArrowDropUp
import androidx.compose.material.icons.rounded.FilterAlt
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.theme.Iconz

internal object ComposableSingletonsAlertsView {
    @JvmField
    val filterIcon: @Composable () -> Unit = {
        Icon(Iconz.FilterAlt, null)
    }

    @JvmField
    val raiseAlertText: @Composable RowScope.() -> Unit = {
        Text("Raise alert")
    }

    /**
     * The RowScope receiver lets this fit a Row-scoped slot such as a button's content.
     */
    @JvmField
    val applySettingsText: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.apply_settings)) }

    /**
     * The AnimatedContentScope receiver means it can only run inside AnimatedContent's content
     * lambda; true shows the down arrow and false the up arrow.
     */
    @JvmField
    val expandArrow: @Composable AnimatedContentScope.(Boolean) -> Unit = { isActive ->
        if (isActive) {
            Icon(imageVector = Iconz.ArrowDropDown, contentDescription = null)
        } else {
            Icon(imageVector = Iconz.ArrowDropUp, contentDescription = null)
        }
    }
}
