/*
 * Draws the persons screen as a Material scaffold whose top bar title is the name resource of the
 * Persons navigation target.
 */
package com.pelrafen.an4.ui.persons

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.ui.utils.NavTarget
import com.pelrafen.utils.ui.Toolbar

@Composable
fun Persons(
) {
    val screen = NavTarget.Persons()

    Scaffold(
        topBar = { Toolbar(stringResource(screen.name)) },
    ) {

    }
}
