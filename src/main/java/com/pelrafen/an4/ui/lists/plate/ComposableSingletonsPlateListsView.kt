/*
 * Holds the composable lambdas of the plate-lists screen as fixed values on one object, so each
 * lambda is created once and the same instance is passed wherever it is used.
 */
package com.pelrafen.an4.ui.lists.plate

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.Toolbar

internal object ComposableSingletonsPlateListsView {
    val toolbar: @Composable () -> Unit = {
        Toolbar(stringResource(id = R.string.plate_lists))
    }

    /**
     * A null contentDescription marks the icon as decorative, so accessibility services skip it.
     */
    val addIcon: @Composable () -> Unit = {
        Icon(imageVector = Iconz.Add, contentDescription = null)
    }

    /**
     * The RowScope receiver lets this label fill a Row-based content slot, such as a button's.
     */
    val noListsRefreshLabel: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.refresh))
    }

    val errorRefreshLabel: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.refresh))
    }
}
