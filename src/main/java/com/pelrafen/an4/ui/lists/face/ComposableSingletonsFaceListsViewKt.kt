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

/**
 * Holds each composable lambda once, so every use shares one instance.
 */
internal object ComposableSingletonsFaceListsViewKt {
    val `lambda-1`: @Composable () -> Unit =
        {
            Toolbar(
                title = stringResource(id = R.string.face_lists)
            )
        }
    /**
     * A null contentDescription leaves this icon out of accessibility announcements.
     */
    val `lambda-2`: @Composable () -> Unit =
        {
            Icon(
                imageVector = Iconz.Add,
                contentDescription = null
            )
        }

    /**
     * lambda-3 and lambda-4 show identical refresh text but stay separate values.
     */
    val `lambda-3`: @Composable RowScope.() -> Unit =
        {
            Text(
                text = stringResource(id = R.string.refresh)
            )
        }

    val `lambda-4`: @Composable RowScope.() -> Unit =
        {
            Text(
                text = stringResource(id = R.string.refresh)
            )
        }
}
