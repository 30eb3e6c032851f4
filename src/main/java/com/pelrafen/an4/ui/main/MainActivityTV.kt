/*
 * Sets up the TV variant of the main screen: it flags TV mode in preferences, passes an Appyx
 * ActivityIntegrationPoint to setIntegrationPoint, then renders the Compose UI. The theme index
 * starts from the stored preference and is then replaced by each value the theme holder's flow
 * emits, so theme changes apply without recreating the activity.
 */
package com.pelrafen.an4.ui.main

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.pelrafen.an4.App
import com.pelrafen.an4.ui.utils.theme.AxxonTheme
import com.bumble.appyx.navigation.integration.ActivityIntegrationPoint
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import timber.log.Timber

class MainActivityTV: BaseActivity() {

    @SuppressLint("UnusedMaterial3ScaffoldPaddingParameter")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val prefs = App.component.prefs()
        setIntegrationPoint(ActivityIntegrationPoint(this, savedInstanceState))
        Timber.i("onCreate, intent action=" + intent.action)
        prefs.tvMode = true
        setContent {
            var themeIndex: Int by remember { mutableIntStateOf(prefs.themeIndex) }
            // The constant key starts this collection once and keeps it across recompositions;
            // launchIn ties it to the effect's scope, so it is cancelled when the composition
            // leaves.
            LaunchedEffect(key1 = "theme") {
                App.component.themeHolder().flow.onEach { theme ->
                    themeIndex = theme
                }.launchIn(this)
            }
            // 1 = light, 2 = dark, anything else follows the system setting
            val darkTheme = when (themeIndex) {
                1 -> false
                2 -> true
                else -> isSystemInDarkTheme()
            }
            // The content padding is ignored, which the SuppressLint on onCreate silences.
            Scaffold { paddings ->
                AxxonTheme(darkTheme = darkTheme) {
                    MainViewTV(cloudId = prefs.cloudAccountId, serverId = prefs.serverId)
                    DebugInfoOverlay()
                }
            }
        }
    }
}
