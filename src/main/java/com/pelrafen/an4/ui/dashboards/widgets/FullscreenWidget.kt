/*
 * Shows one dashboard widget on a full screen. A Scaffold's top bar carries the widget title and a
 * back button, and ShowWidget draws the widget's body in the content area beneath it.
 */
package com.pelrafen.an4.ui.dashboards.widgets

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.pelrafen.an4.ui.dashboards.common.ShowWidget
import com.pelrafen.model.cloud.dashboards.Widget
import com.pelrafen.utils.ui.Toolbar
import com.pelrafen.utils.ui.theme.Margin

@ExperimentalMaterial3Api
@Composable
fun FullscreenWidget(widget: Widget) {
    // The Scaffold's content paddings are applied after the fixed margin and fillMaxSize. This
    // keeps the widget below the top bar, aligned to the top center of the box.
    Scaffold(
        topBar = { Toolbar(title = widget.title, navigationIcon = { FullscreenWidgetBackButton() }) },
        content = { paddings ->
            Box(
                Modifier
                    .padding(Margin.spacing)
                    .fillMaxSize()
                    .padding(paddings), contentAlignment = Alignment.TopCenter
            ) {
                ShowWidget(widget)
            }
        },
    )
}
