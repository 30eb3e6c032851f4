package com.pelrafen.an4.ui.dummy

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import com.pelrafen.utils.ui.Toolbar

@Composable
fun DummyView() {
    // Only the top bar is drawn; the content slot renders nothing.
    Scaffold(
        topBar = {
            Toolbar(
                "todo"
            )
        },
        content = { paddingValues ->

        }

    )
}
