/*
 * Keeps two identical stored composable lambdas, each drawing the localized refresh string as text
 * inside a row scope, so callers can pass either as row content.
 */
package com.pelrafen.an4.ui.arm_status

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R

object ArmingViewComposableSingletons {
    val lambda1: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.refresh))
    }

    val lambda2: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.refresh))
    }
}
