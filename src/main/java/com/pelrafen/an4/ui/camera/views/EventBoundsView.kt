/*
 * Draws every rectangle in a map of event type names to lists of Bounds as a tinted, bordered box
 * over its container, each with a small icon badge in its top-left corner. BoxWithConstraints
 * supplies maxWidth and maxHeight, which turn each Bounds' left, top, width and height into dp
 * offsets and sizes. The map key picks an AxxonNextEventType, and that type picks the fill and
 * border colours and the badge icon.
 */
package com.pelrafen.an4.ui.camera.views

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.rounded.Notifications
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import com.pelrafen.an4.ui.camera.ruler2.eventIcons
import com.pelrafen.an4.ui.utils.Colorify
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.model.Bounds
import com.pelrafen.model.axxonnext.events.AxxonNextEventType
import com.pelrafen.utils.ui.theme.Margin

@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
fun EventBoundsView(modifier: Modifier, bounds: Map<String, List<Bounds>>) {
    BoxWithConstraints(modifier = Modifier.then(modifier)) {
        bounds.forEach { (key, value) ->
            value.forEach {
                // The key must match an entry name exactly. Any other key is drawn as alert. The
                // lookup runs again for each Bounds under the same key.
                val type: AxxonNextEventType = AxxonNextEventType.entries.find { item -> item.name == key } ?: AxxonNextEventType.alert
                // The faint fill at alpha 0.1 leaves whatever lies beneath the box visible.
                val color = Colorify.rememberColor(type).copy(alpha = 0.1f)
                // This stronger variant at alpha 0.3 is shared by the border and the icon's disc.
                val colorHard = Colorify.rememberColor(type, 1f, 0.5f).copy(alpha = 0.3f)
                // Bounds are fractions of the container size
                val width = maxWidth * it.width
                val height = maxHeight * it.height

                // The size is clamped between Margin.L, the badge size, and the container. For
                // example, in a 400dp wide container a width of 0.01 gives 4dp, which is raised to
                // Margin.L, and a width of 1.5 gives 600dp, which is cut to 400dp.
                val widthSized = width
                    .coerceAtLeast(Margin.L)
                    .coerceAtMost(maxWidth)

                val heightSized = height
                    .coerceAtLeast(Margin.L)
                    .coerceAtMost(maxHeight)
                // The offset comes before the size, so the box is moved to its top-left corner
                // first. The border and fill share the same Margin.S rounded shape.
                val content = Modifier
                    .offset(x = maxWidth * it.left, y = maxHeight * it.top)
                    .size(
                        width = widthSized,
                        height = heightSized
                    )
                    .border(Margin.T, colorHard, RoundedCornerShape(Margin.S))
                    .background(color, RoundedCornerShape(Margin.S))

                Box(modifier = content, contentAlignment = Alignment.TopStart) {
                    Row(modifier = Modifier
                        .padding(Margin.T)
                        .align(Alignment.TopStart), horizontalArrangement = Arrangement.spacedBy(Margin.T), verticalAlignment = Alignment.CenterVertically) {

                        // Types with no entry in eventIcons fall back to the notification bell.
                        val image: ImageVector = eventIcons.getOrElse(type) {
                            Iconz.Notifications
                        }

                        // A null contentDescription leaves the badge out of accessibility labels.
                        Icon(
                            imageVector = image,
                            contentDescription = null,
                            modifier = Modifier
                                .background(colorHard, CircleShape)
                                .size(Margin.L)
                                .padding(Margin.T),
                            tint = Color.White
                        )
                    }
                }
            }
        }
    }
}
