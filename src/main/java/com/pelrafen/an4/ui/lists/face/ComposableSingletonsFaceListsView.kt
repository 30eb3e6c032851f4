/*
 * Holds fixed composable lambdas for the face lists screen as object fields, so each lambda
 * instance is created once and shared by every caller.
 */
package com.pelrafen.an4.ui.lists.face

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.Toolbar

internal object ComposableSingletonsFaceListsView {
    /**
     * Resolves the title inside the lambda, so the string comes from current resources each
     * composition.
     */
    val toolbar: @Composable () -> Unit =
        {
            Toolbar(
                title = stringResource(id = R.string.face_lists)
            )
        }
    /**
     * A null content description makes accessibility services treat the icon as decorative.
     */
    val addIcon: @Composable () -> Unit =
        {
            Icon(
                imageVector = Iconz.Add,
                contentDescription = null
            )
        }

    /**
     * noListsRefreshLabel and errorRefreshLabel show identical refresh text but stay separate
     * values.
     */
    val noListsRefreshLabel: @Composable RowScope.() -> Unit =
        {
            Text(
                text = stringResource(id = R.string.refresh)
            )
        }

    /**
     * The RowScope receiver means this lambda only fits row-scoped content slots.
     */
    val errorRefreshLabel: @Composable RowScope.() -> Unit =
        {
            Text(
                text = stringResource(id = R.string.refresh)
            )
        }
}
