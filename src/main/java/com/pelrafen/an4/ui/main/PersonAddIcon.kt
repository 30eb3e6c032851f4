/*
 * Draws the person-add vector from Iconz as an icon, with a null content description so it carries
 * no accessibility label.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.material.icons.rounded.PersonAdd
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.pelrafen.an4.ui.utils.theme.Iconz

@Composable
fun PersonAddIcon() {
    Icon(
        imageVector = Iconz.PersonAdd,
        contentDescription = null
    )
}
