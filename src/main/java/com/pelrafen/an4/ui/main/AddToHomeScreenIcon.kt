/*
 * Draws the add-to-home-screen vector from Iconz as an icon, with a null content description so it
 * carries no accessibility label.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.material.icons.rounded.AddToHomeScreen
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.pelrafen.an4.ui.utils.theme.Iconz

@Composable
fun AddToHomeScreenIcon() {
    Icon(
        imageVector = Iconz.AddToHomeScreen,
        contentDescription = null
    )
}
