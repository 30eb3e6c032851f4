/*
 * Shows a short, possibly multi-line text as a tiny, half-transparent label on a rounded
 * background. Nothing is drawn when the text is empty.
 */
package com.pelrafen.an4.ui.camera.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelrafen.utils.ui.theme.Margin

@Preview
@Composable
private fun PreviewFpsView() {
    // The sample text has several lines, so the preview shows how tightly the 6sp line height
    // packs them.
    FpsView(text = "The quick brown fox jumps over\nthe lazy dog\n123 456 789 0")
}

@Composable
fun FpsView(modifier: Modifier = Modifier, text: String) {
    // Only an exactly empty string is skipped. Text made of whitespace passes this check, trims to
    // nothing and still draws an empty padded box.
    if (text.isNotEmpty()) {
        // alpha comes first, so it dims the background and the text together. The caller's
        // modifier is applied inside the padding. fontSize and lineHeight replace the bodySmall
        // values.
        Text(
            modifier = Modifier
                .alpha(0.5f)
                .background(MaterialTheme.colorScheme.background, RoundedCornerShape(6.dp))
                .padding(Margin.T)
                .then(modifier),
            text = text.trim(),
            style = MaterialTheme.typography.bodySmall,
            fontSize = 6.sp,
            fontWeight = FontWeight.SemiBold,
            letterSpacing = 0.sp,
            lineHeight = 6.sp,
            color = MaterialTheme.colorScheme.onBackground,
        )
    }
}
