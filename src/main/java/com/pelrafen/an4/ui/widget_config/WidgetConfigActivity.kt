/*
 * Runs the configuration screen that the widget host opens for a widget. onCreate reads the widget
 * id and picks a target screen from the widget's initial layout. It then sets a cancelled result
 * that carries the id, and hands the id, screen, manager and result intent to WidgetConfigContent
 * inside AxxonTheme. ColorChooser, ItemsList and PermissionView are internal composable building
 * blocks. The two LazyListScope helpers at the end fill their lazy lists and delegate each row to
 * WidgetConfigItemsIndexedContent or ColorSwatch.
 */
package com.pelrafen.an4.ui.widget_config

import com.pelrafen.an4.ui.utils.theme.AxxonTheme
import android.Manifest
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.List
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.EmptyView
import com.pelrafen.utils.ui.ListItemPro
import com.pelrafen.utils.ui.theme.Margin
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState

class WidgetConfigActivity : ComponentActivity() {

    @Composable
    internal fun ColorChooser(
        selectedColor: Int,
        onColorChosen: (Int) -> Unit,
    ) {
        val context = LocalContext.current
        // The list-building lambda is remembered with context, selectedColor and onColorChosen as
        // keys, so LazyRow gets the same lambda instance across recompositions until one of them
        // changes.
        val content: LazyListScope.() -> Unit = remember(
            context,
            selectedColor,
            onColorChosen,
        ) { { addColorItems(context, selectedColor, onColorChosen) } }
        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(Margin.M),
            content = content,
        )
    }

    @Composable
    internal fun ItemsList(
        modifier: Modifier = Modifier,
        emptyTextId: Int,
        items: List<String> = listOf(),
        isItemSelected: (Int) -> Boolean = { _ -> false },
        onItemClick: (Int) -> Unit = {},
        secondaryItems: List<String> = listOf(),
        onSecondaryClick: (Int) -> Unit = {},
        isSecondarySelected: (Int) -> Boolean = { _ -> false },
    ) {
        Box(modifier) {
            // Only items decides emptiness, so when items is empty the EmptyView with emptyTextId
            // is shown even if secondaryItems has entries.
            if (items.isNotEmpty()) {
                // All six list and callback arguments are keys, so passing a new lambda object,
                // such as a fresh isItemSelected on each recomposition, rebuilds the list content.
                val content: LazyListScope.() -> Unit = remember(
                    items,
                    isItemSelected,
                    onItemClick,
                    secondaryItems,
                    isSecondarySelected,
                    onSecondaryClick,
                ) {
                    {
                        addListItems(
                            items,
                            isItemSelected,
                            onItemClick,
                            secondaryItems,
                            isSecondarySelected,
                            onSecondaryClick,
                        )
                    }
                }
                LazyColumn(
                    verticalArrangement = Arrangement.spacedBy(Margin.Spacing),
                    content = content,
                )
            } else {
                EmptyView(
                    Modifier.align(Alignment.Center),
                    Iconz.List,
                    message = stringResource(id = emptyTextId),
                )
            }
        }
    }

    @OptIn(ExperimentalPermissionsApi::class)
    @Composable
    internal fun PermissionView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The grant state survives recomposition, and allPermissionsGranted drives the
            // subtitle, the trailing icon and whether the request button appears.
            val permissionState = rememberMultiplePermissionsState(
                listOf(Manifest.permission.POST_NOTIFICATIONS)
            )
            Spacer(modifier = Modifier.size(Margin.M))
            Text(
                text = stringResource(id = R.string.permissions),
                style = MaterialTheme.typography.titleLarge,
            )
            ListItemPro(
                title = stringResource(id = R.string.notifications),
                subtitle = if (permissionState.allPermissionsGranted) {
                    ""
                } else {
                    stringResource(id = R.string.permissions_required)
                },
                color = MaterialTheme.colorScheme.background,
                trailingContent = {
                    Row {
                        if (permissionState.allPermissionsGranted) {
                            Icon(
                                Iconz.Check,
                                null,
                                tint = MaterialTheme.colorScheme.primary,
                            )
                        } else {
                            Icon(
                                Iconz.Warning,
                                null,
                                tint = MaterialTheme.colorScheme.onSurface,
                            )
                        }
                    }
                },
                leadingContent = {
                    if (!permissionState.allPermissionsGranted) {
                        FilledTonalButton(
                            onClick = {
                                permissionState.launchMultiplePermissionRequest()
                            }
                        ) {
                            Text(stringResource(id = R.string.request_permissions))
                        }
                    }
                },
                onClick = {}
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra reads as 0, the value of AppWidgetManager.INVALID_APPWIDGET_ID, so the
        // check below finishes the activity in that case.
        val widgetId = intent.extras?.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)!!
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }
        val appWidgetManager = AppWidgetManager.getInstance(this)
        val widgetInfo = appWidgetManager.getAppWidgetInfo(widgetId)

        // The widget's initial layout picks the target screen: widget_macro opens MACROSES,
        // widget_camera opens CAMERAS, and any other layout falls back to SERVERS.
        val screen = when (widgetInfo.initialLayout) {
            R.layout.widget_macro -> WidgetConfigState.Screen.MACROSES
            R.layout.widget_camera -> WidgetConfigState.Screen.CAMERAS
            else -> WidgetConfigState.Screen.SERVERS
        }

        // The result intent carries the widget id so the host can match the configuration result
        // to the widget.
        val resultValue = Intent().apply {
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
        }

        // The result is set before any UI, so leaving the screen without completing reports
        // RESULT_CANCELED for this widget id; the same intent then goes on to WidgetConfigContent.
        setResult(RESULT_CANCELED, resultValue)
        setContent {
            AxxonTheme {
                // Builds the content object from the id, target, manager and result intent, then
                // invokes it at once as the composable body.
                WidgetConfigContent(
                    widgetId = widgetId,
                    target = screen,
                    activity = this,
                    appWidgetManager = appWidgetManager,
                    resultValue = resultValue,
                )()
            }
        }
    }

    /**
     * Adds one row per entry of items; each row gets the full lists and callbacks plus its own
     * index, and WidgetConfigItemsIndexedContent decides what that index shows.
     */
    private fun LazyListScope.addListItems(
        items: List<String>,
        isItemSelected: (Int) -> Boolean,
        onItemClick: (Int) -> Unit,
        secondaryItems: List<String>,
        isSecondarySelected: (Int) -> Boolean,
        onSecondaryClick: (Int) -> Unit,
    ) {
        // The item value is ignored; only the index is passed on, together with this
        // LazyItemScope.
        itemsIndexed(items) { index, _ ->
            WidgetConfigItemsIndexedContent(
                items,
                isItemSelected,
                onItemClick,
                secondaryItems,
                isSecondarySelected,
                onSecondaryClick,
            )(this, index)
        }
    }

    /**
     * Adds one swatch per entry of the widget_colors integer array, in array order.
     */
    private fun LazyListScope.addColorItems(
        context: Context,
        selectedColor: Int,
        onColorChosen: (Int) -> Unit,
    ) {
        val colors = context.resources.getIntArray(R.array.widget_colors).toList()
        items(colors) { color ->
            val action = remember(onColorChosen, color) {
                ColorChosenAction(onColorChosen, color)
            }
            // The selected flag is true for each entry equal to selectedColor, so a selectedColor
            // absent from the array leaves no swatch marked.
            ColorSwatch(
                color = color,
                selected = color == selectedColor,
                onClick = action
            )
        }
    }
}
