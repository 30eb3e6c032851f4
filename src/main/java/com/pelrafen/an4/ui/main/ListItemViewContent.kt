/*
 * Renders one list row for a MainState.ListItem in Compose. The object is built with the item, a
 * click handler, an optional info-button slot and three menu lists, then called like a function
 * through invoke. The row dims disabled items and picks a cloud or monitor icon from
 * isCloudAccount. It shows the title, an optional subtitle and a check mark when the item is
 * checked. It adds the info slot only for enabled items and a menu button only when menu titles
 * exist, with menu visibility held in a remembered boolean.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.rounded.Cloud
import androidx.compose.material.icons.rounded.Done
import androidx.compose.material.icons.rounded.Monitor
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

/**
 * The three menu lists are handed together to ListItemMenu; this class only checks menuItemTitles
 * for emptiness, so the other two lists are never inspected here.
 */
class ListItemViewContent(
    private val onClick: () -> Unit,
    private val item: MainState.ListItem,
    private val infoButton: @Composable ((Long) -> Unit)?,
    private val menuItemTitles: List<String>,
    private val manuCallbacks : List<(MainState.ListItem) -> Unit>,
    private val menuItemColors: List<Color>,
){

    @Composable
    operator fun invoke(){
        Row(
            modifier = Modifier
                .clickable(onClick = { onClick() })
                .alpha(if (item.isEnabled) 1f else 0.5f)
                .fillMaxWidth()
                .padding(horizontal = Margin.m, vertical = Margin.m),
            horizontalArrangement = Arrangement.spacedBy(Margin.l),
            verticalAlignment = Alignment.Top,
        ) {
            Icon(
                imageVector = if (item.isCloudAccount) Iconz.Cloud else Iconz.Monitor,
                contentDescription = null,
                modifier = Modifier
                    .size(Margin.lx)
                    .align(Alignment.CenterVertically),
                tint = MaterialTheme.colorScheme.primary
            )


            Column(
                modifier = Modifier
                    .weight(1f)
                    .align(Alignment.CenterVertically),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = item.title,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleMedium
                )
                // An empty subtitle is skipped entirely, so the column then holds only the title
                // line.
                if (item.subtitle.isNotEmpty())
                    Text(text = item.subtitle, style = MaterialTheme.typography.bodySmall)
            }
            if (item.isChecked) {
                Icon(
                    imageVector = Iconz.Done,
                    contentDescription = null,
                    modifier = Modifier
                        .size(Margin.l)
                        .align(Alignment.CenterVertically),
                    tint = MaterialTheme.colorScheme.primary
                )
            }
            // Both conditions must hold: a non-null slot and an enabled item. The slot receives
            // item.id, letting the caller build a button for that specific row.
            if (infoButton != null && item.isEnabled){
                Box(modifier = Modifier.align(Alignment.CenterVertically),
                    contentAlignment = Alignment.TopStart) {
                    infoButton.invoke(item.id)
                }
            }
            // Whether the item's menu is shown
            val state = remember { mutableStateOf(false) }
            if (menuItemTitles.isNotEmpty()) {
                // Tapping only sets the state to true; this row never sets it back to false, and
                // ListItemMenu receives the same state object.
                IconButton(modifier = Modifier.size(Size.s),
                    onClick = { setStateTrue(state) }
                ) {
                    ListItemMenu(state, menuItemTitles,  manuCallbacks, item, menuItemColors)
                }
            }

        }
    }

    private companion object{
        /**
         * Writing to the MutableState makes composables that read it recompose.
         */
        fun setStateTrue(state: MutableState<Boolean>) {
            state.value = true
        }
    }
}
