/*
 * Builds the contents of an overflow menu that chooses how events are laid out and can also toggle
 * image cropping. The class holds the current choices and callbacks. Its invoke operator emits one
 * radio item for each of the four Appearance values and then an optional crop checkbox row. Each
 * item reports the new value through its callback and then closes the menu.
 */
package com.pelrafen.an4.ui.utils.events

import androidx.compose.material3.Checkbox
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.rounded.Crop
import androidx.compose.ui.Modifier
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.detectors.Appearance
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.OverflowMenuScope
import com.pelrafen.utils.ui.MenuItem
import com.pelrafen.utils.ui.MenuRadioItem
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

@Suppress("FunctionName")
internal class EventsAppearanceMenuContent(
    private val appearance: Appearance,
    private val onAppearanceChanged: (Appearance) -> Unit,
    private val onCropPrefChanged: ((cropImageValue: Boolean) -> Unit)?,
    private val cropImage: Boolean,
) {
    /**
     * Because this is an extension on OverflowMenuScope, each click handler can call
     * hideOverflowMenu. appearance and cropImage are fixed vals, so the caller must rebuild this
     * content with new values for the selection to move.
     */
    @Composable
    operator fun OverflowMenuScope.invoke() {
        MenuRadioItem(
            labelRes = R.string.list,
            selected = appearance == Appearance.LIST,
        ) {
            onAppearanceChanged(Appearance.LIST)
            hideOverflowMenu()
        }

        MenuRadioItem(
            labelRes = R.string.tile,
            selected = appearance == Appearance.TILE,
        ) {
            onAppearanceChanged(Appearance.TILE)
            hideOverflowMenu()
        }

        MenuRadioItem(
            labelRes = R.string.table,
            selected = appearance == Appearance.TABLE,
        ) {
            onAppearanceChanged(Appearance.TABLE)
            hideOverflowMenu()
        }

        // The label resource tape selects Appearance.FEED.
        MenuRadioItem(
            labelRes = R.string.tape,
            selected = appearance == Appearance.FEED,
        ) {
            onAppearanceChanged(Appearance.FEED)
            hideOverflowMenu()
        }

        // The divider and crop row appear only when a callback is supplied. The checkbox has no
        // handler of its own, so a click anywhere on the row sends the negated current cropImage
        // value, for example false when it is checked.
        onCropPrefChanged?.let {
            Divider(modifier = Modifier.padding(vertical = Margin.M))
            MenuItem(
                modifier = Modifier.height(Size.S),
                icon = Iconz.Crop,
                labelRes = R.string.crop_image,
                selectable = true,
                content = { Checkbox(checked = cropImage, onCheckedChange = null) },
            ) {
                it(!cropImage)
                hideOverflowMenu()
            }
        }
    }
}
