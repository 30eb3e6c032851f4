/*
 * Lays out one FilterTextField in a full-size column on the theme background with M padding. This
 * shows the field wired to local state, with the plate format help button in its content slot.
 */
package com.pelrafen.an4.ui.utils.events

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.rounded.DirectionsCar
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.theme.Margin

val PlateFilterTextFieldPreview: @Composable () -> Unit = {
  Column(
    modifier = Modifier.background(MaterialTheme.colorScheme.background).fillMaxSize().padding(Margin.M),
    verticalArrangement = Arrangement.spacedBy(Margin.M),
    horizontalAlignment = Alignment.Start,
  ) {
    // The text state is remembered so it survives recomposition. It starts at a fixed sample
    // string, and each keystroke flows back through onValueChange, which recomposes the field with
    // the new value.
    val filterText = remember { mutableStateOf("value") }
    // Passes the car icon, the search title resource, and PlateFormatHelpButton as the content
    // lambda.
    FilterTextField(
      image = Iconz.DirectionsCar,
      title = R.string.search,
      value = filterText.value,
      onValueChange = { filterText.value = it },
      content = PlateFormatHelpButton,
    )
  }
}
