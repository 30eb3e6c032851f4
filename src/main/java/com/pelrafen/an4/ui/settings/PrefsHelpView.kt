/*
 * Builds the Help settings screen as a column of actions, most of them shown only when a
 * configured URL is non-empty, a build flavor matches or a feature flag is present, ending with an
 * About row that always appears. Link rows fire an ACTION_VIEW intent for their URL, while the
 * email row hands off to the feedback manager. The feature source and feedback manager come from
 * App.component and are remembered once per composition.
 */
package com.pelrafen.an4.ui.settings

import android.content.Intent
import android.net.Uri
import androidx.compose.material.icons.rounded.ContactSupport
import androidx.compose.material.icons.rounded.Email
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material.icons.rounded.PrivacyTip
import androidx.compose.material.icons.rounded.Star
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.an4.utils.Flavor
import com.squareup.phrase.Phrase
import java.util.Locale

@Composable
fun PrefsHelpView(controller: NavHostController) {
    val features = remember { App.component.features() }
    val manager = remember { App.component.feedbackManager() }
    val context = LocalContext.current

    // Joins an empty prefix (the literal compared always equals itself) with the timestamp
    // reformatted: dashes become dots, T becomes a space and Z is dropped.
    val version = remember {
        "${if ("master".lowercase(Locale.getDefault()) == "master") "" else "master"} " +
                "2025-06-10T14:45Z"
                    .replace("-", ".")
                    .replace("T", " ")
                    .replace("Z", "")
    }

    PrefsScreen(
        navController = controller,
        title = R.string.help,
    ) {
        // The URL is read again inside onClick, so the intent uses the value current at click
        // time.
        if(features.urls().support.isNotEmpty()) {
            PrefAction(
                icon = Iconz.ContactSupport,
                title = R.string.support,
                onClick = { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(features.urls().support))) }
            )
        }
        // Shown only for these two flavors; the click calls the feedback manager's sendEmail
        // directly.
        if (Flavor.isAxxon || Flavor.isItv) {
            PrefAction(
                icon = Iconz.Email,
                title = stringResource(R.string.prefs_write_to_support),
                onClick = manager::sendEmail
            )
        }
        if (features.hasFeature("playmarket")) {
            PrefAction(
                icon = Iconz.Star,
                title = R.string.rate,
                onClick = {
                    val uri = Phrase.from(context, R.string.appInPlayMarketURLblank)
                        .putOptional("app_id", "YOUR_PLAY_STORE_APP_ID")
                        .format()
                        .toString()
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
                }
            )
        }
        if(features.urls().privacy.isNotEmpty()) {
            PrefAction(
                icon = Iconz.PrivacyTip,
                title = R.string.privacy,
                onClick = { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(features.urls().privacy))) }
            )
        }
        // Has no onClick, so this row only displays the fixed version string.
        PrefAction(
            icon = Iconz.Info,
            title = stringResource(R.string.about),
            subtitle = "4.7.0(27)"
        )
    }
}
