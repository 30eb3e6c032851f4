/*
 * Gets a ViewModel through Compose's viewModel() with a factory that only calls the given creator,
 * so a Dagger-built instance is stored and reused per key.
 */
package com.pelrafen.an4.utils

import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel

@Composable
inline fun <reified T: ViewModel> daggerViewModel(
    key: String? = null,
    crossinline viewModelInstanceCreator: () -> T
) = viewModel<T>(
    key = key,
    factory = object : ViewModelProvider.Factory {
        // Runs the creator only when no ViewModel exists yet for this key; the result is cast
        // unchecked to the requested type.
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            viewModelInstanceCreator() as T
    }
)
