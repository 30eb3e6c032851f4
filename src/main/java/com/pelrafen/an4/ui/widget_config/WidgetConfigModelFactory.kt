/*
 * Builds a WidgetConfigModel from App.component for whatever modelClass is requested, casting it
 * unchecked to T.
 */
package com.pelrafen.an4.ui.widget_config

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.pelrafen.an4.App

class WidgetConfigModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        App.component.widgetConfigModel() as T
}
