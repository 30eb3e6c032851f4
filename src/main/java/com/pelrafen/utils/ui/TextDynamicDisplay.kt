/*
 * Shows one line of centered text in one of two ways: by shrinking the font until the text fits
 * its width, or by scrolling text that is too wide as a marquee. TextAutoSize keeps its current
 * style and a draw flag in remembered state. Each layout pass hands its result to
 * shrinkOnOverflow, which either writes a smaller style, causing another layout, or sets the flag
 * so the text is drawn. TextMarquee keeps its font size and relies on basicMarquee instead.
 */
package com.pelrafen.utils.ui

import androidx.compose.foundation.basicMarquee
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun TextAutoSize(
    modifier: Modifier = Modifier,
    text: String,
    minFontSize: TextUnit = 9.sp,
    fontSize: TextUnit = MaterialTheme.typography.titleLarge.fontSize,
    color: Color = Color.Unspecified,
    fontWeight: FontWeight? = null,
) {
    // Only the font size of bodyLarge is replaced; a non-null fontWeight passed to Text takes
    // precedence over the style's weight.
    val style = MaterialTheme.typography.bodyLarge.copy(
        fontSize = fontSize,
    )
    // Keyed on text and fontSize, so a new text or size starts again from the full style; other
    // recompositions keep the shrunk style.
    val fontSizeState = remember(text, fontSize) { mutableStateOf(style) }
    // Drawing stays off while the text is still too large, so the oversized passes are never
    // shown; a new text or size resets it to false.
    val readyToDraw = remember(text, fontSize) { mutableStateOf(false) }
    // Layout and measuring still happen when drawing is skipped, so onTextLayout keeps firing
    // while the text is hidden.
    val finalMod = Modifier
        .drawWithContent { if (readyToDraw.value) drawContent() }
        .then(modifier)

    // Because softWrap is false, the text stays on one line and a line that is too long is
    // reported as didOverflowWidth.
    Text(
        modifier = finalMod,
        text = text,
        color = color,
        fontWeight = fontWeight,
        textAlign = TextAlign.Center,
        softWrap = false,
        onTextLayout = {
            shrinkOnOverflow(minFontSize, fontSizeState, readyToDraw, it)
        },
        style = fontSizeState.value,
    )
}

@Composable
fun TextMarquee(
    modifier: Modifier = Modifier,
    text: String,
    fontSize: TextUnit = MaterialTheme.typography.titleLarge.fontSize,
    style: TextStyle = MaterialTheme.typography.bodyLarge.copy(
        fontSize = fontSize,
    ),
    color: Color = Color.Unspecified,
    fontWeight: FontWeight? = null,
) {
    // The marquee only moves when the text is wider than its bounds; Int.MAX_VALUE iterations keep
    // it scrolling, at 40 dp per second.
    Text(
        modifier = Modifier.basicMarquee(
            iterations = Int.MAX_VALUE,
            velocity = 40.dp,
        ).then(modifier),
        text = text,
        color = color,
        softWrap = false,
        fontWeight = fontWeight,
        textAlign = TextAlign.Center,
        style = style,
    )
}

// Shrinks the font by 5% per layout pass while the text overflows and stays above minFontSize;
// drawing is enabled once the text fits or the minimum is reached.
private fun shrinkOnOverflow(minFontSize: TextUnit,
                             fontSizeState: MutableState<TextStyle>,
                             readyToDraw: MutableState<Boolean>,
                             textLayoutResult: TextLayoutResult) {
    if (textLayoutResult.didOverflowWidth) {
        // The size is checked before it shrinks, so the last step can fall below the minimum: with
        // a 9 sp minimum, 9.2 sp becomes 8.74 sp.
        if (fontSizeState.value.fontSize > minFontSize) {
            fontSizeState.value = fontSizeState.value.copy(
                fontSize = (fontSizeState.value.fontSize * 0.95)
            )
        } else {
            // Once the minimum is reached, the text is shown even though it still overflows.
            readyToDraw.value = true
        }
    } else {
        readyToDraw.value = true
    }
}
