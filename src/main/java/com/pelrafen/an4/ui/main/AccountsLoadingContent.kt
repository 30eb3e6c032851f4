/*
 * Renders a loading state as an indeterminate circular progress indicator, called like a function
 * through operator invoke.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

class AccountsLoadingContent {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        // fillMaxSize plus centre alignment keeps the spinner in the middle of whatever space the
        // caller gives it.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
    }
}
