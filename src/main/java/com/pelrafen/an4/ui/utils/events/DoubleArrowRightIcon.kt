/*
 * Holds a composable lambda that draws the rounded double right arrow from Iconz at the shared
 * Size.T dimension.
 */
package com.pelrafen.an4.ui.utils.events

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.rounded.KeyboardDoubleArrowRight
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.theme.Size

/**
 * With a null content description, accessibility services treat the icon as decorative and skip
 * it.
 */
val DoubleArrowRightIcon: @Composable () -> Unit = {
  Icon(
    imageVector = Iconz.KeyboardDoubleArrowRight,
    contentDescription = null,
    modifier = Modifier.size(Size.T),
  )
}
