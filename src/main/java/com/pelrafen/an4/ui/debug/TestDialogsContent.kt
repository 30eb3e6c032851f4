/*
 * Shows a debug screen: a gray box filling the padded area, holding a filter dialog whose choices
 * are the strings "0" to "99". The shared MutableIntState is both the source of the shown
 * selection and the target of each pick, so every composable reading it recomposes when a choice
 * is made.
 */
package com.pelrafen.an4.ui.debug

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.rounded.Android
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.events.FilterDialogList
import com.pelrafen.an4.ui.utils.theme.Iconz

/**
 * Renders the held int as plain decimal text, so 7 becomes "7", matching the entries built for the
 * list.
 */
private val MutableIntState.testDialogsValue: String
    get() = "$value"

/**
 * Content of the test dialogs screen: a filter dialog listing the values 0..99,
 * bound to [currentValue].
 */
class TestDialogsContent(val currentValue: MutableIntState) {
    companion object {
        /**
         * Writing intValue is what notifies Compose; readers of this state recompose on the next
         * frame.
         */
        fun MutableIntState.setCurrentValue(value: Int) {
            intValue = value
        }
    }
    
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        Box(
            modifier = Modifier
                .background(Color.Gray)
                .padding(paddingValues)
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            FilterDialogList(
                image = Iconz.Android,
                titleId = R.string.app_name,
                currentValue = currentValue.testDialogsValue,
                values = (0..99).toList().map(Int::toString),
                onSelect = remember { { value: Int -> currentValue.setCurrentValue(value) } },
            )
        }
    }
}
