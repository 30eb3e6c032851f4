/*
 * Draws a clickable row with a date, an optional smaller time line beneath it, and a trailing
 * down-arrow icon. Any tap on the row calls the caller's onClick.
 */
package com.pelrafen.an4.ui.lists

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.theme.Font
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

@Composable
fun TimesContent(
    onClick:() -> Unit,
    date:String,
    time:String,
) {
    // The click handler sits on the whole Row, so taps on the texts or the arrow all call onClick.
    Row(
        modifier = Modifier.clickable{
            onClick()
        },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Column(
            modifier = Modifier.padding(
                start = Margin.Mx,
                top = Margin.S,
                end = Margin.S,
                bottom = Margin.S,
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The per-Text CenterHorizontally overrides the column's Start alignment, so date and
            // time are centered on each other.
            Text(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                text = date,
                fontSize = Font.M,
                fontWeight = FontWeight.SemiBold,
                color = MaterialTheme.colorScheme.onSurface
            )
            // With an empty time the second line is skipped and the row shows the date alone.
            if (time.isNotEmpty())
                Text(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    text = time,
                    fontSize = Font.S,
                    fontWeight = FontWeight.Normal,
                    color = MaterialTheme.colorScheme.onSurface
                )
        }
        // A null contentDescription makes the arrow decorative for accessibility, and its own
        // CenterVertically overrides the Row's Top alignment.
        Icon(
            modifier = Modifier
                .padding(end = Margin.M)
                .size(Size.T)
                .align(Alignment.CenterVertically),
            imageVector = Iconz.KeyboardArrowDown,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.primary
        )
    }
}
