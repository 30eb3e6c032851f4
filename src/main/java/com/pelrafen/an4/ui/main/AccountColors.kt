/*
 * Produces one color per action from accountActions, using the same conditions in the same order
 * so both lists line up index by index.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
internal fun accountColors(listItem: MainState.ListItem, state: MainState): List<Color> =
    buildList {
        if (!listItem.isCloudAccount) {
            if (!listItem.isChecked) {
                add(Color.Unspecified)
            }

            add(Color.Unspecified)
        }

        // Red marks only the removal entry. The other entries keep Color.Unspecified.
        if (state.accounts.size > 1 && !listItem.isChecked) {
            add(Color.Red)
        }
    }
