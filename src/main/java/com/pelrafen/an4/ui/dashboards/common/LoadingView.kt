/*
 * Shows a loading animation at a fixed height and full width. Setting iterations to Int.MAX_VALUE
 * matches Lottie's IterateForever constant, so the animation repeats without end.
 */
package com.pelrafen.an4.ui.dashboards.common

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.pelrafen.an4.R
import com.pelrafen.utils.ui.theme.Size

@Composable
@Preview
fun LoadingView(modifier: Modifier = Modifier){
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.lottie_loading_threedots))
    // The caller's modifier comes after the default height and width, so those defaults act as the
    // outer constraints.
    LottieAnimation(
        composition = composition,
        modifier = Modifier
            .height(Size.M)
            .fillMaxWidth()
            .then(modifier),
        iterations = Int.MAX_VALUE
    )
}
