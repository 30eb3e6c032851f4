package unnamed

import androidx.annotation.RawRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

/**
 * The body of EmptyView's card: the picture, the message and the caller's content (buttons, most
 * often), stacked and centred. The picture is the Lottie animation [rawRes], played [limit] times
 * (Int.MAX_VALUE plays it for ever), or else the icon [vector], or nothing when both are unset.
 */
@Composable
fun EmptyViewContent(
    vector: ImageVector?,
    @RawRes rawRes: Int,
    limit: Int,
    message: String,
    content: (@Composable ColumnScope.() -> Unit)?,
) {
    Column(
        modifier = Modifier.padding(Margin.L),
        verticalArrangement = Arrangement.spacedBy(Margin.M),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (rawRes != 0) {
            val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(rawRes))
            LottieAnimation(
                composition = composition,
                modifier = Modifier.size(Size.H),
                iterations = limit,
            )
        } else if (vector != null) {
            Icon(imageVector = vector, contentDescription = null, modifier = Modifier.size(Size.L))
        }
        Text(
            text = message,
            style = MaterialTheme.typography.bodyLarge,
            textAlign = TextAlign.Center,
        )
        content?.invoke(this)
    }
}
